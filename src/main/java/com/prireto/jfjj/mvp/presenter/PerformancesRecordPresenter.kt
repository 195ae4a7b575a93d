/*
 * Binds the performance-record view type to its contract through BasePresenter and adds no
 * behavior of its own.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.mvp.contract.PerformancesRecordContract

class PerformancesRecordPresenter(context: Context) :BasePresenter<PerformancesRecordContract.View>(context),
    PerformancesRecordContract.Presenter{

}
