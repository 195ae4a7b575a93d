/*
 * Holds one user's account and profile record as an immutable value, with every field a non-null
 * String, even numbers, dates and flags such as age, points and disabled.
 */
package com.prireto.jfjj.bean

/**
 * As a data class, equals and hashCode cover all 26 fields, so two records are equal only when
 * every string matches exactly.
 */
data class MyInfo(val address: String, val age: String, val ali_user_id: String, val birth_date: String,
                    val disabled: String, val head_pic: String, val hobby_ids: String, val hobbys: String, val job: String, val last_login_ip: String,
                    val sign: String,val last_login_time: String, val mobile: String, val nick_name: String, val password: String,
                    val pay_password: String, val points: String, val register_ip: String,
                    val register_time: String,
                    val sex: String,
                    val status: String, val token: String, val true_name: String, val user_id: String,
                    val user_name: String, val wx_openid: String
)
