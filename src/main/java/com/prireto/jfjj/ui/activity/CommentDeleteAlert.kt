/*
 * Fills an Anko yes/no alert so that Yes asks the activity's presenter to delete the comment at
 * the given adapter position; No only closes it.
 */
package com.prireto.jfjj.ui.activity

import android.content.DialogInterface
import com.prireto.jfjj.bean.CommentHomeBean
import org.jetbrains.anko.AlertBuilder

internal class CommentDeleteAlert(private val activity: HomeImgOrMusicDetailActivity, private val position: Int) : Function1<AlertBuilder<DialogInterface>, Unit> {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.positiveButton(android.R.string.yes) {
            // The item is read when Yes is tapped and must be a CommentHomeBean.
            activity.mPresenter.delete_comment((activity.adapter.data[position] as CommentHomeBean).id)

        }
        alert.negativeButton(android.R.string.no) {

        }
    }
}
