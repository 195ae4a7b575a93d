package com.prireto.jfjj.bean

/**
 * A child's profile for editing. child_sex is numeric text, 1 for a boy. The host reads these
 * inside run { }, so the bean has no other names that would shadow the host's fields.
 */
data class ChildInfoBean(
    val child_name: String,
    val child_birth: String,
    val child_sex: String,
    val child_img: String
)
