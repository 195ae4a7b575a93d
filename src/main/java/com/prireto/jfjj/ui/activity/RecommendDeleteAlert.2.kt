package com.prireto.jfjj.ui.activity

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

@Suppress("UNCHECKED_CAST")
class RecommendDeleteAlert: Function1<AlertBuilder<out DialogInterface>, Unit> {
    private lateinit var activity: HomeImgOrMusicDetailActivity2
    operator fun invoke(): RecommendDeleteAlert {
        return RecommendDeleteAlert()
    }
    /**
     * Binds activity on a new instance rather than on this one.
     */
    operator fun invoke(activity: HomeImgOrMusicDetailActivity2): Function1<AlertBuilder<out DialogInterface>, Unit> {
        val inst = invoke()
        inst.activity = activity
        return inst
    }
    /**
     * Throws if activity was never set, since it is lateinit and only the one-argument invoke sets
     * it.
     */
    override operator fun invoke(alert: AlertBuilder<out DialogInterface>): Unit {
        with(alert) {
            positiveButton(android.R.string.yes) {
                activity.mPresenter.recommend_del(activity.recommend_id)
            }
            negativeButton(android.R.string.no) {  }
        }
    }
}
