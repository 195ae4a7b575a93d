/*
 * Parses a JSON string into an instance of the given class, building a new Gson on every call.
 */
package com.prireto.jfjj.util

import com.google.gson.Gson

/**
 * json转换
 */
class Convert {

    companion object {
        private fun create(): Gson = Gson()
        fun <T> fromJson(json: String, type: Class<T>) : T = create().fromJson(json, type)
    }
}
