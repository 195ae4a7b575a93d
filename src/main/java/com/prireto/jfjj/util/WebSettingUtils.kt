package com.prireto.jfjj.util

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.lzy.okgo.OkGo
import okhttp3.Request

/**
 * The settings every article page uses: scripts and DOM storage on, the page fitted to the screen,
 * links opened in the same WebView. When jfjj.server is set, the page's requests go to that
 * origin (keeping their paths), like every other request of the app.
 */
object WebSettingUtils {
    @SuppressLint("SetJavaScriptEnabled")
    fun setWebSetting(activity: Activity, web: WebView) {
        val settings = web.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.defaultTextEncodingName = "utf-8"
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                fromServer(request)
        }
    }

    private fun fromServer(request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()
        if (System.getProperty("jfjj.server").isNullOrEmpty() || request.method != "GET" ||
            !(url.startsWith("http://") || url.startsWith("https://"))) return null
        val target = OkGo.target(url) ?: return null
        return try {
            val response = OkGo.getInstance().okHttpClient.newCall(Request.Builder().url(target).build()).execute()
            val body = response.body() ?: return null
            val type = body.contentType()
            WebResourceResponse(
                type?.let { "${it.type()}/${it.subtype()}" } ?: "text/html",
                type?.charset()?.name() ?: "utf-8",
                body.byteStream()
            )
        } catch (e: Exception) {
            null
        }
    }
}
