/*
 * Handles an OkGo request with an optional spinner dialog, turns the HTTP body into T and reports
 * failures as toasts. convertResponse reads the concrete T from the subclass's generic supertype
 * and parses it with Gson. For BaseResponse types it also checks the status field and throws
 * IllegalStateException for anything but 1. OkGo then calls onSuccess or onError. Both dismiss the
 * dialog that onStart showed, then either pass the body to the subclass hook or map the exception
 * to a message.
 */
package com.prireto.jfjj.http

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.Window
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.prireto.jfjj.R
import com.prireto.jfjj.ui.activity.LoginActivity
import com.prireto.jfjj.util.Convert
import com.prireto.jfjj.util.LoginUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

import org.jetbrains.anko.intentFor
import org.json.JSONException

abstract class JsonCallback<T>(private val context: Context, private val canShow: Boolean = false, message: String = "加载中...") : AbsCallback<T>() {
    /**
     * Built for every instance, even when canShow is false; onStart and the dismiss paths only
     * touch it when canShow is true.
     */
    private val dialog = ProgressDialog(context)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialog.setMessage(message)
    }
    /**
     * Subclass hook; it receives the value convertResponse returned, unchecked-cast to T.
     */
    abstract fun onSuccess(success: T?)

    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)
        try {
            // Showing can throw when the context's window is already gone, so the error is printed
            // instead of aborting the request.
            if (!dialog.isShowing && canShow) {
                dialog.show()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onSuccess(response: Response<T>?) {
        try {
            if (dialog.isShowing && canShow) {
                dialog.dismiss()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        // The cast is unchecked because T is erased, so a null response or body reaches the hook
        // as null instead of failing here.
        onSuccess(response?.body() as T)
    }

    override fun onError(response: Response<T>?) {
        super.onError(response)
        try {
            if (dialog.isShowing && canShow) {
                dialog.dismiss()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        val exception = response?.exception
        exception?.printStackTrace()
        // Exception types with no branch below show no toast at all.
        when (exception) {
            is UnknownHostException -> {
                Toast.makeText(context, context.getString(R.string.wlsb), Toast.LENGTH_SHORT).show()
            }
            is ConnectException -> {
                Toast.makeText(context, context.getString(R.string.wlsb), Toast.LENGTH_SHORT).show()
            }
            is SocketException -> {
                Toast.makeText(context, context.getString(R.string.wlcs), Toast.LENGTH_SHORT).show()
            }
            is HttpException -> {
                Toast.makeText(context, context.getString(R.string.wfq), Toast.LENGTH_SHORT).show()
            }
            is StorageException -> {
                Toast.makeText(context, context.getString(R.string.sdcard), Toast.LENGTH_SHORT).show()
            }
            is JsonParseException -> {
                Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            }
            is JSONException -> {
                Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            }
            is IllegalStateException -> {
                // convertResponse throws this type carrying the server's info text; an empty
                // message, as for status 99 with nobody logged in, shows nothing.
                if (exception.localizedMessage.isNullOrEmpty()) {

                } else {
                    Toast.makeText(context, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun convertResponse(response: okhttp3.Response?): T {
        // T is read from the direct superclass, so the subclass must name a concrete argument;
        // object : JsonCallback<BaseResponse<User>>(ctx) gives type BaseResponse<User>, rawType
        // BaseResponse and typeArgument User.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        // A non-generic T such as String fails here with the fx message.
        val rawType: Type = (type as? ParameterizedType
                ?: throw IllegalStateException(context.getString(R.string.fx))).rawType
        val typeArgument = (type as ParameterizedType).actualTypeArguments[0]
        val body = response?.body()
        if (body == null) throw IllegalStateException(context.getString(R.string.xysb))
        // string() consumes the whole body, and the response is closed before parsing so it is
        // released even when parsing throws.
        val string = body.string()
        response?.close()
        val gson = Gson()
        //自定义Response的处理
        if (rawType != BaseResponse::class.java) {
            // Any other generic type, such as List<Item>, is parsed whole with no status check.
            return gson.fromJson(string, type)
        } else {
            // 啥都不处理,解析结果
            if (typeArgument == Void::class.java) {
                // The catch also rewraps the exception thrown just below and keeps its info text
                // as the message; for a parse failure, that failure's own message becomes the
                // text.
                try {
                    val toJson = Convert.fromJson(string, SimpleResponse::class.java)
                    val status = JSON.parseObject(string).getInteger("status")
                    if (status != null) {
                        if (status == 1) {
                            // Success for BaseResponse<Void> carries only status and info, and
                            // data stays null.
                            return toJson.toBaseResponse() as T
                        }
                    }
                    throw IllegalStateException(toJson.info)
                } catch (e: Exception) {
                    throw IllegalStateException(e.message)
                }
            } else {

                val status = JSON.parseObject(string).getInteger("status")
                val data = JSON.parseObject(string).getString("data")
                val info = JSON.parseObject(string).getString("info")
                // A missing status, or any value other than 1, -1 or 99, falls through to the
                // final throw with the info text.
                if (status != null) {
                    if (status == 1) {
                        return gson.fromJson(string, type)
                    } else if (status == -1) {//数据错误
                        throw IllegalStateException(JSON.parseObject(string).getString("info"))
                    } else if (status == 99) {//败退登录
                        // Only a logged-in user is logged out and sent to the login screen;
                        // otherwise the empty message keeps onError silent.
                        if (LoginUtils.isLogin()) {
                            LoginUtils.logout()
                            val intent = context.intentFor<LoginActivity>()
                            // CLEAR_TASK together with NEW_TASK replaces the existing task with
                            // the login screen, and NEW_TASK also lets a non-Activity context
                            // start it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                            throw IllegalStateException(info)
                        }
                        throw IllegalStateException("")
                    }
                }
                throw IllegalStateException(JSON.parseObject(string).getString("info"))
            }
        }
    }
}
