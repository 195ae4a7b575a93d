/*
 * Builds a countdown timer that shows the remaining seconds in a TextView, then puts a retry label
 * back and re-enables the view when it ends.
 */
package com.prireto.jfjj.util

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.TextView

object CountDownUtils {
    fun getTimer(textView: TextView, time: Int): CountDownTimer {
        // The total runs for time seconds, converted to milliseconds, and ticks once per second.
        // The timer is returned unstarted, so the caller must call start().
        return object : CountDownTimer((time * 1000).toLong(), 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 59,400 ms remaining shows as "59s".
                textView.text = "" + millisUntilFinished / 1000 + "s"
            }

            override fun onFinish() {
                textView.text = "重新获取"
                textView.isEnabled = true
            }
        }
    }
}
