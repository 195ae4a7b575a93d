/*
 * Holds the same four swiper strings as BannerList1, but as a separate type.
 */
package com.prireto.jfjj.bean

data class BannerList2(
    val swiper_category: String,
    val swiper_img: String,
    val swiper_name: String,
    val swiper_url: String,
)
