/*
 * Keeps the signed-in user as Gson JSON under the preference key "user"; being logged in means
 * that key holds non-empty text.
 */
package com.prireto.jfjj.util

import android.text.TextUtils

import com.prireto.jfjj.bean.LoginBean
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

object LoginUtils {
    fun isLogin(): Boolean {
        return getUser() != null
    }

    fun saveUser(userBean: LoginBean) {
        PreferenceUtils.putString("user", Gson().toJson(userBean))
    }

    fun getUser(): LoginBean? {
        val user: String? = PreferenceUtils.getString("user")
        return if (TextUtils.isEmpty(user)) {
            null
        } else Gson().fromJson(user, LoginBean::class.java)
    }

    fun logout() {
        // Writing an empty string makes getUser return null, so isLogin turns false. The token key
        // is cleared as well.
        PreferenceUtils.putString("user", "")
        PreferenceUtils.putString("token", "")
        MobclickAgent.onProfileSignOff()
    }
}
