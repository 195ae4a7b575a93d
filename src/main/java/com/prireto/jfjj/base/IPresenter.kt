/*
 * Presenter contract: attachView binds a view of type V, and detachView releases it.
 */
package com.prireto.jfjj.base

interface IPresenter<V : IBaseView?> {
    fun attachView(mRootView: V) //绑定View
    fun detachView() //销毁View
}
