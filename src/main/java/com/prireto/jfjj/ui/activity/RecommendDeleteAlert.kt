package com.prireto.jfjj.ui.activity

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

/**
 * recommend_id is read only when Yes is tapped, not when the dialog is built; No just closes it.
 */
internal class RecommendDeleteAlert(private val activity: HomeImgOrMusicDetailActivity) : Function1<AlertBuilder<DialogInterface>, Unit> {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.positiveButton(android.R.string.yes) {
            activity.mPresenter.recommend_del(activity.recommend_id)
        }
        alert.negativeButton(android.R.string.no) {

        }
    }
}
