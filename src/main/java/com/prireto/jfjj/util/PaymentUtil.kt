package com.prireto.jfjj.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Message
import android.widget.Toast
import com.prireto.jfjj.http.UriConstant
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object PaymentUtil {
    /** The what of the sign-in answer posted to the caller's handler (LoginActivity's SDK_PAY_FLAG). */
    private const val SDK_AUTH_FLAG = 2

    /**
     * Shares a web page to WeChat: to a chat, or to the moments timeline when timeline is true.
     * Without WeChat installed it only says so.
     */
    fun wxShareALl(activity: Activity, url: String, title: String, desc: String, timeline: Boolean) {
        val api = WXAPIFactory.createWXAPI(activity, UriConstant.WX_ID, true)
        api.registerApp(UriConstant.WX_ID)
        if (!api.isWXAppInstalled) {
            Toast.makeText(activity, "您还没有安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = desc
        appIcon(activity)?.let { msg.setThumbImage(FileUtil.imageZoom(it)) }
        val req = SendMessageToWX.Req()
        req.transaction = "webpage" + System.currentTimeMillis()
        req.message = msg
        req.scene = if (timeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    /**
     * Plain stand-in for the Alipay sign-in service, which is not rebuilt here: it does not sign
     * anyone in. Like the service, it answers through handler with a what of 2 and a map with
     * resultStatus, result and memo; here the status is "4000" (failed), so LoginActivity shows its
     * own failure message. authInfo is the sign-in request string the server gave.
     */
    fun autoAlipay(activity: Activity, authInfo: String, handler: Handler) {
        val answer = mutableMapOf(
            "resultStatus" to "4000",
            "result" to "",
            "memo" to "支付宝登录在此不可用"
        )
        val msg = Message.obtain(handler, SDK_AUTH_FLAG, answer)
        handler.sendMessage(msg)
    }

    private fun appIcon(activity: Activity): Bitmap? {
        return try {
            val icon = activity.packageManager.getApplicationIcon(activity.applicationInfo)
            val w = icon.intrinsicWidth.coerceAtLeast(1)
            val h = icon.intrinsicHeight.coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            icon.setBounds(0, 0, w, h)
            icon.draw(Canvas(bitmap))
            bitmap
        } catch (e: Exception) {
            null
        }
    }
}
