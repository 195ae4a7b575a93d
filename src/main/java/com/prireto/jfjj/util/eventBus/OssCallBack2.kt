package com.prireto.jfjj.util.eventBus

/** The end of an OSSOperUtils2 upload; called on the upload's worker thread. */
interface OssCallBack2 {
    fun onSuccess()
    fun onFailure()
}
