package com.prireto.jfjj.bean

/**
 * A companion partner (real_name, img_url), and also a page of the books carousel
 * (BookDataBean.banner_list_1: swiper_img, swiper_name, swiper_url). Every field has a default,
 * because each kind of item carries only its own fields.
 */
data class ShoppingBean(
    val real_name: String = "",
    val img_url: String = "",
    val swiper_img: String = "",
    val swiper_name: String = "",
    val swiper_url: String = ""
)
