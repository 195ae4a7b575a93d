/*
 * Each call reopens the "jfjj" file through App.context, so App.context must be set before first
 * use. Writes use apply, which saves in the background.
 */
package com.prireto.jfjj.util

import android.content.Context
import android.content.SharedPreferences
import com.prireto.jfjj.App

/**
 * The app's one SharedPreferences file. "gray" (the window saturation BaseActivity applies) reads 1
 * until something stores another value.
 */
object PreferenceUtils {
    private val sp: SharedPreferences
        get() = App.context.getSharedPreferences("jfjj", Context.MODE_PRIVATE)

    /**
     * A missing key gives "", not null.
     */
    @JvmStatic
    fun getString(key: String): String? = sp.getString(key, "")

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    /**
     * A missing key gives 0.
     */
    fun getInt(key: String): Int = sp.getInt(key, 0)

    fun getIntDefault(key: String, def: Int): Int = sp.getInt(key, def)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /**
     * A missing key gives 1f.
     */
    fun getFloat(key: String): Float = sp.getFloat(key, 1f)
}
