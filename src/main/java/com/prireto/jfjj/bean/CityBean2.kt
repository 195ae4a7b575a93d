/*
 * Holds a region entry with its ChildXX children and an Int state.
 */
package com.prireto.jfjj.bean

import java.util.ArrayList

/**
 * state defaults to 0 and is the only var.
 */
data class CityBean2(
    val _child: ArrayList<ChildXX>,
    val id: String,
    val parent_id: String,
    var state: Int=0,
    val region_img: String,
    val region_name: String
)
