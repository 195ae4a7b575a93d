/*
 * Gives one lazily created shared instance that forwards picker requests. Each call builds a new
 * TimeGetData bound to the context it is passed.
 */
package com.prireto.jfjj.util

import android.content.Context
import android.widget.TextView

class TimeCheckUtils {
    fun getBirthTime(cotext: Context,callBack: TimeCallBack2) {
        var timeGetData= TimeGetData(cotext)
        timeGetData.getTimeDate(callBack)
    }

    fun getFutureTime(cotext: Context, callBack: TimeCallBack){
        var timeGetData= TimeGetData(cotext)
        timeGetData.getTimeDate2(callBack)
    }

    fun getChoose(cotext: Context, options1Items: ArrayList<String>, tv_fx: TextView?,callBack: TimeCallBack) {
        var timeGetData= TimeGetData(cotext)
        timeGetData.Choose(options1Items,tv_fx,callBack)
    }

    companion object {
        private var utils: TimeCheckUtils? = null
        /**
         * The instance is created on the first call and reused afterwards. The context is not kept
         * here, so sharing the instance holds no screen alive.
         */
        fun newInstance(): TimeCheckUtils {
            if (utils == null) {
                utils = TimeCheckUtils()
            }
            return utils!!
        }
    }
}
