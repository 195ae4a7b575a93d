package com.prireto.jfjj.util.ossoperator

/** The end of an OSSOperUtils upload; called on the upload's worker thread. */
interface OssCallBack {
    fun onSuccess()
    fun onFailure()
}
