package com.prireto.jfjj.util.eventBus

import android.content.Context
import android.net.Uri
import com.prireto.jfjj.util.ossoperator.OSSOperUtils

/**
 * The account screens' uploads to the object store: the same PUT of each file under its key as
 * OSSOperUtils, and del() to take an uploaded picture away again.
 */
class OSSOperUtils2 private constructor(context: Context) {

    /** Puts localPaths[i] under keys[i] on a worker thread, then calls onSuccess or onFailure once. */
    fun putObjectMethod2(keys: List<String>, localPaths: List<String?>, callBack: OssCallBack2) {
        val keyList = ArrayList(keys)
        val pathList = ArrayList(localPaths)
        Thread({
            if (OSSOperUtils.putAll(keyList, pathList)) callBack.onSuccess() else callBack.onFailure()
        }, "oss-upload").start()
    }

    /** Deletes an object, given by its key or by the URL it is shown under, on a worker thread. */
    fun del(objectKey: String) {
        val key = if (objectKey.startsWith("http://") || objectKey.startsWith("https://"))
            Uri.parse(objectKey).path.orEmpty().trimStart('/') else objectKey
        if (key.isBlank()) return
        Thread({ OSSOperUtils.delete(key) }, "oss-delete").start()
    }

    companion object {
        fun newInstance(context: Context): OSSOperUtils2 = OSSOperUtils2(context)
    }
}
