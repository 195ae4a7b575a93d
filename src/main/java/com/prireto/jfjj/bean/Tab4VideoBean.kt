/*
 * Value holder pairing an ArrayList of ListVideo items with two Int fields.
 */
package com.prireto.jfjj.bean

import java.util.ArrayList

data class Tab4VideoBean(
    val is_show: Int,
    val list: ArrayList<ListVideo>,
    val number: Int
)
