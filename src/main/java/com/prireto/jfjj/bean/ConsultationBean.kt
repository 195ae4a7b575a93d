/*
 * Summary row for one consultation; every field, flags included, is a string.
 */
package com.prireto.jfjj.bean

data class ConsultationBean(

    val add_time: String,

    val id: String,

    val is_solve: String,

    val is_view: String,

    val title: String
)
