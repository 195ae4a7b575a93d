package com.prireto.jfjj

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.request.Request
import com.facebook.drawee.view.GenericDraweeView
import com.lzy.okgo.OkGo
import com.prireto.jfjj.bean.LoginBean
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PreferenceUtils
import jfjj.server.StandInServer
import org.robolectric.Shadows.shadowOf

/** The stand-in server for a test: started in-process on a free port, with the app pointed at it. */
object Backend {
    fun start(): String {
        StandInServer.stop()
        val address = StandInServer.start(0)
        System.setProperty("jfjj.server", address)
        return address
    }

    /** Signs in the seeded user as the login screen leaves it. */
    fun signIn() {
        LoginUtils.saveUser(LoginBean("13800000000", "seed-token", "1"))
        PreferenceUtils.putString("token", "seed-token")
        PreferenceUtils.putString("user_id", "1")
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    fun settle(timeoutMs: Long = 15000) {
        val dispatcher = OkGo.getInstance().okHttpClient.dispatcher()
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        var quiet = 0
        while (System.currentTimeMillis() < end && quiet < 5) {
            looper.idle()
            quiet = if (dispatcher.runningCallsCount() == 0 && looper.isIdle) quiet + 1 else 0
            Thread.sleep(10)
        }
    }

    /** Settles, then runs on until no picture Glide or Fresco is loading into a shown view under [root] is still on its way. */
    fun settlePictures(root: View, timeoutMs: Long = 15000) {
        val end = System.currentTimeMillis() + timeoutMs
        do settle() while (loading(root) && System.currentTimeMillis() < end)
    }

    private fun loading(v: View): Boolean = v.isShown &&
        ((v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? Request)?.isRunning == true ||
            (v is GenericDraweeView && v.controller != null && !v.hierarchy.hasImage()) ||
            (v is ViewGroup && (0 until v.childCount).any { loading(v.getChildAt(it)) }))
}
