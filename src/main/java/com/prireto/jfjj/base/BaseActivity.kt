/*
 * Abstract activity base that applies AppTheme and starts ImmersionBar, then sets the layout and
 * builds a spinner progress dialog. It runs initView, optional EventBus registration, initData and
 * start, in that order. After start returns, it desaturates the whole window by a float read from
 * preferences under "gray", so one stored value can turn every screen gray. getResources pins the
 * font scale to 1, and showDialog and dismissDialog share the one dialog.
 */
package com.prireto.jfjj.base

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.res.Resources
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.prireto.jfjj.R
import com.prireto.jfjj.util.PreferenceUtils
import com.gyf.barlibrary.ImmersionBar
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {
    protected var mCurrentCounter = 0
    var dialog: ProgressDialog? = null
    protected var emptyView: View? = null
    protected var p = 1

    abstract fun layoutId(): Int
    abstract fun initData()
    abstract fun initView()
    abstract fun start()
    open fun useEventBus(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when the window and its decor are
        // created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        emptyView = View.inflate(this, R.layout.empty_layout, null)
        // Started before setContentView so the status bar setup is in place when the layout first
        // draws.
        ImmersionBar.with(this).init()
        setContentView(layoutId())
        dialog = ProgressDialog(this)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog?.setMessage("上传中...")

        initView()
        // Done after initView so subscriber methods can touch views; EventBus throws if the
        // subclass has no @Subscribe methods.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }
        initData()
        start()

        // Runs last, after every subclass hook, so views added during initView, initData or start
        // are filtered too.
        setGraySheme(PreferenceUtils.getFloat("gray"))
    }

    /**
     * 灰色滤镜
     */
    private fun setGraySheme(gray: Float) {
        val view = window.decorView
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        // A saturation of 0 gives full grayscale and 1 leaves colors unchanged; 0.5 halves color
        // intensity.
        colorMatrix.setSaturation(gray)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        // A hardware layer on the decor view draws the whole window through this paint, so the
        // filter reaches every child view.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    override fun getResources(): Resources {
        var resources = super.getResources()
        val configuration = resources.configuration
        val metrics = resources.displayMetrics
        // 非默认值
        if (configuration.fontScale != 1f) {
            // For example, a system font scale of 1.3 is reset to 1, so sp text matches dp sizes.
            configuration.fontScale = 1f
            if (Build.VERSION.SDK_INT >= 17) {
                val configurationContext = createConfigurationContext(configuration)
                resources = configurationContext.resources
                // Since fontScale is now 1, scaledDensity equals density, e.g. density 2 makes
                // 16sp exactly 32px.
                metrics.scaledDensity = metrics.density * configuration.fontScale
            } else {
                // On older APIs the existing resources are updated in place instead.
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
        // Any exception is swallowed, so a failure to hide the keyboard goes unnoticed.
        try {
            val imm =
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                // Without a focused view there is no window token, and the keyboard is left as it
                // is.
                if (mContext.currentFocus?.windowToken != null) {
                    imm.hideSoftInputFromWindow(
                        mContext.currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // ImmersionBar is destroyed only when useEventBus is true, even though it is started for
        // every activity.
        if (useEventBus()) {
            ImmersionBar.with(this).destroy()
            EventBus.getDefault().unregister(this)
        }
    }
}
