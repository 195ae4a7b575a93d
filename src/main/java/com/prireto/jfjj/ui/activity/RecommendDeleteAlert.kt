package com.prireto.jfjj.ui.activity

import android.content.DialogInterface
import com.prireto.jfjj.mvp.presenter.HomeImgOrMusicDetailPresenter
import org.jetbrains.anko.AlertBuilder

/**
 * recommend_id is read only when Yes is tapped, not when the dialog is built; No just closes it.
 * Serves both detail screens (HomeImgOrMusicDetailActivity and HomeImgOrMusicDetailActivity2): each hands over
 * its presenter and how to read its recommend_id.
 */
internal class RecommendDeleteAlert(private val presenter: HomeImgOrMusicDetailPresenter, private val recommendId: () -> String) : Function1<AlertBuilder<DialogInterface>, Unit> {
    constructor(activity: HomeImgOrMusicDetailActivity) : this(activity.mPresenter, { activity.recommend_id })
    constructor(activity: HomeImgOrMusicDetailActivity2) : this(activity.mPresenter, { activity.recommend_id })

    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.positiveButton(android.R.string.yes) {
            presenter.recommend_del(recommendId())
        }
        alert.negativeButton(android.R.string.no) {

        }
    }
}
