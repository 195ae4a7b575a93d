package com.prireto.jfjj.bean

/**
 * One of the user's children, shown as a card on the companion page; the same child fields as
 * ChildInfoBean. child_sex is numeric text, 1 for a boy.
 */
data class AccmpanyBaoBaoBean(
    val id: String,
    val child_name: String,
    val child_sex: String,
    val child_birth: String,
    val child_img: String
)
