package com.prireto.jfjj.bean

/**
 * Growth curve data: the 97% and 3% reference lines and the child's own points. today is the x
 * of today's marker and may be empty; x and y are numbers kept as text.
 */
data class GurveBightBean(
    val today: String,
    val max_list: ArrayList<PointBean>,
    val min_list: ArrayList<PointBean>,
    val child_list: ArrayList<PointBean>
) {
    data class PointBean(
        val x: String,
        val y: String
    )
}
