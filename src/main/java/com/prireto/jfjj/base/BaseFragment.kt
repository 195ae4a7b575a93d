/*
 * Loads fragment data lazily. onViewCreated marks the view ready, and setUserVisibleHint reports
 * visibility; whichever happens second lets lazyLoadDataIfPrepared call lazyLoad. hasLoadData
 * makes that happen at most once per instance. Subclasses supply the layout, view setup and
 * loading, and may opt into EventBus registration, which onDestroy undoes.
 */
package com.prireto.jfjj.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prireto.jfjj.R
import org.greenrobot.eventbus.EventBus

/**
 * Inflates getLayoutId(), runs initView once the view exists and lazyLoad once, the first time the
 * fragment is both created and visible to the user.
 */
abstract class BaseFragment : Fragment() {
    protected var mCurrentCounter = 0
    protected var emptyView: View? = null
    protected var p = 1
    /**
     * isViewPrepare and hasLoadData are never reset, so a recreated view does not load again.
     */
    private var isViewPrepare = false
    private var hasLoadData = false

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun lazyLoad()
    open fun useEventBus(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // emptyView is ready by the time initView runs.
        emptyView = View.inflate(requireActivity(), R.layout.empty_layout, null)
        isViewPrepare = true
        initView()
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice, as a second onViewCreated would do.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        lazyLoadDataIfPrepared()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            lazyLoadDataIfPrepared()
        }
    }

    private fun lazyLoadDataIfPrepared() {
        // For example, a page inflated off-screen has userVisibleHint false, so nothing loads;
        // when the user swipes to it, the hint turns true and lazyLoad runs. Later hints skip it.
        if (userVisibleHint && isViewPrepare && !hasLoadData) {
            hasLoadData = true
            lazyLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }
}
