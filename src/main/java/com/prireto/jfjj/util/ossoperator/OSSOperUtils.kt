package com.prireto.jfjj.util.ossoperator

import android.content.Context
import com.lzy.okgo.OkGo
import com.prireto.jfjj.http.UriConstant
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.net.URLConnection

/**
 * Uploads files to the object store: each file's bytes go under its key with an HTTP PUT to the
 * store's origin (UriConstant.IMAGE_OSS; the jfjj.server origin when that is set, as for every
 * request), which then serves them back at the same path.
 */
class OSSOperUtils private constructor(context: Context) {

    /**
     * Puts localPaths[i] under keys[i], one after another, on a worker thread; then calls
     * onSuccess once, or onFailure at the first file that is missing or refused.
     */
    fun putObjectMethod2(keys: List<String>, localPaths: List<String?>, callBack: OssCallBack) {
        val keyList = ArrayList(keys)
        val pathList = ArrayList(localPaths)
        Thread({
            if (putAll(keyList, pathList)) callBack.onSuccess() else callBack.onFailure()
        }, "oss-upload").start()
    }

    companion object {
        fun newInstance(context: Context): OSSOperUtils = OSSOperUtils(context)

        /** Where the object under key lives. */
        internal fun objectUrl(key: String): String =
            OkGo.target(UriConstant.IMAGE_OSS.trimEnd('/') + "/" + key.trim().trimStart('/')).toString()

        /** Blocking: true when every file was stored. */
        internal fun putAll(keys: List<String>, localPaths: List<String?>): Boolean {
            if (keys.size != localPaths.size) return false
            for (i in keys.indices) {
                if (!put(keys[i], localPaths[i])) return false
            }
            return true
        }

        private fun put(key: String, localPath: String?): Boolean {
            val file = localPath?.let { File(it) }
            if (file == null || !file.isFile) return false
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            val request = Request.Builder()
                .url(objectUrl(key))
                .put(RequestBody.create(MediaType.parse(type), file))
                .build()
            return try {
                OkGo.getInstance().okHttpClient.newCall(request).execute().use { it.isSuccessful }
            } catch (e: Exception) {
                false
            }
        }

        /** Blocking: removes the object under key; the answer is not needed by anyone. */
        internal fun delete(key: String) {
            val request = Request.Builder().url(objectUrl(key)).delete().build()
            try {
                OkGo.getInstance().okHttpClient.newCall(request).execute().close()
            } catch (e: Exception) {
            }
        }
    }
}
