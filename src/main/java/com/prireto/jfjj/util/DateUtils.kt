package com.prireto.jfjj.util

import java.util.Calendar

object DateUtils {
    /** The number of days in a month; month counts from 1 (e.g. 2024, 2 gives 29). */
    fun getMonthOfDay(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        cal.clear()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month - 1)
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
