/*
 * Configures a yes/no alert that deletes the comment at a stored adapter position through the
 * activity's presenter; the two-argument invoke returns a fresh instance carrying that position
 * and activity.
 */
package com.prireto.jfjj.ui.activity

import android.content.DialogInterface

import com.prireto.jfjj.bean.CommentHomeBean

import org.jetbrains.anko.AlertBuilder

@Suppress("UNCHECKED_CAST")
class DeleteCommentAlert: Function1<AlertBuilder<out DialogInterface>, Unit> {
    private var i: Int = 0
    private lateinit var activity: HomeImgOrMusicDetailActivity2
    operator fun invoke(): DeleteCommentAlert {
        return DeleteCommentAlert()
    }
    operator fun invoke(i: Int, activity: HomeImgOrMusicDetailActivity2):
            Function1<AlertBuilder<out DialogInterface>, Unit> {
        val inst = invoke()
        inst.i = i
        inst.activity = activity
        return inst
    }
    override operator fun invoke(alert: AlertBuilder<out DialogInterface>): Unit {
        with(alert) {
            positiveButton(android.R.string.yes) {
                // Fails with a ClassCastException if the adapter item at i is not a
                // CommentHomeBean.
                activity.mPresenter.delete_comment((activity.adapter.data[i] as CommentHomeBean).id)
            }
            // The negative button adds no action beyond closing the dialog.
            negativeButton(android.R.string.no) {  }
        }
    }
}
