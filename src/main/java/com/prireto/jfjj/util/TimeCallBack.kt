package com.prireto.jfjj.util

interface TimeCallBack {
    fun onSuccess(time: String)
}
