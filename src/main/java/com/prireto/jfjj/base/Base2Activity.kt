/*
 * Abstract activity base that fixes the startup order for subclasses. onCreate inflates a detached
 * empty view, sets the layout from layoutId and builds a spinner progress dialog. It then calls
 * initView, optionally registers with EventBus, and calls initData and start, in that order.
 * getResources pins the font scale to 1, so the system text-size setting does not resize sp text.
 * showDialog and dismissDialog act on the dialog built in onCreate, and useEventBus is read again
 * in onDestroy to undo registration.
 */
package com.prireto.jfjj.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.prireto.jfjj.R
import com.gyf.barlibrary.ImmersionBar
import org.greenrobot.eventbus.EventBus

abstract class Base2Activity : AppCompatActivity() {
    protected var mCurrentCounter = 0
    var dialog: ProgressDialog? = null
    protected var emptyView: View? = null
    protected var p = 1

    abstract fun layoutId(): Int
    abstract fun initData()
    abstract fun initView()
    abstract fun start()
    /**
     * Read in both onCreate and onDestroy, so an override must return the same value each time or
     * registration and unregistration will not pair up.
     */
    open fun useEventBus(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the view is not attached anywhere until a subclass places
        // it.
        emptyView = View.inflate(this, R.layout.empty_layout, null)
        setContentView(layoutId())
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touching outside the dialog does not dismiss it, so an upload in progress keeps its
        // spinner until dismissDialog is called.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")
        initView()
        // Registration comes after initView so subscriber methods can safely touch views; EventBus
        // throws if the subclass has no @Subscribe methods.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        initData()
        start()
    }

    override fun getResources(): Resources {
        var resources = super.getResources()
        val configuration = resources.configuration
        val metrics = resources.displayMetrics
        // 非默认值
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f
            if (Build.VERSION.SDK_INT >= 17) {
                // A context built from the changed configuration supplies resources that carry the
                // forced scale.
                val configurationContext = createConfigurationContext(configuration)
                resources = configurationContext.resources
                // With fontScale now 1, scaledDensity equals density, so on a density of 3 a 14sp
                // text is 42px.
                metrics.scaledDensity = metrics.density * configuration.fontScale
            } else {
                resources.updateConfiguration(configuration, metrics)
            }
        }
        return resources
    }

    open fun showDialog() {
        dialog?.show()
    }

    open fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * 隐藏软键盘
     *
     * @param mContext 上下文
     */
    open fun hideKeyboard(mContext: Activity) {
        // Any exception here is swallowed, so a failure to hide the keyboard is silent.
        try {
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                // Only a focused view has a window token to hide the keyboard from; with no focus
                // nothing happens.
                if (mContext.currentFocus?.windowToken != null) {
                    imm.hideSoftInputFromWindow(mContext.currentFocus?.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // ImmersionBar teardown is tied to the same flag, so it runs only when useEventBus returns
        // true.
        if (useEventBus()) {
            ImmersionBar.with(this).destroy()
            EventBus.getDefault().unregister(this)
        }
    }
}
