package com.prireto.jfjj.base

import android.content.Context

/**
 * Holds the context every request is tagged with and the attached view; detachView drops the view,
 * so replies that arrive later reach nobody.
 */
open class BasePresenter<V : IBaseView?>(var mContext: Context) : IPresenter<V> {
    var mRootView: V? = null

    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
    }
}
