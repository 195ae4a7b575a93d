/*
 * Holds mobile, token and user_id; only mobile can be reassigned after construction.
 */
package com.prireto.jfjj.bean

data class LoginBean(
    var mobile:String,
    val token:String,
    val user_id:String
)
