/*
 * Prefixes a fixed base address to a path. Blank input, whether empty or whitespace, is returned
 * unchanged.
 */
package com.prireto.jfjj.util

object StringUrlUtils {
    fun addString(str:String): String {
       return if(str.isBlank()){
            str
        }else{
            val stringBuffer = StringBuffer()
            stringBuffer.append("https://apply.app.example/")
            stringBuffer.append(str)
            stringBuffer.toString()
        }
    }
}
