/*
 * Data record for one category with its child list; only state is mutable and defaults to 0.
 */
package com.prireto.jfjj

import java.util.ArrayList

data class HomeSortBean(
    val _child: ArrayList<Child>,
    val category_img: String,
    val category_name: String,
    var state: Int = 0,
    val id: String,
    val parent_id: String,
    val region_status: String,
    val sort: String,
    val status: String, val type_id: String
)
