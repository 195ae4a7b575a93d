/*
 * Holds one swiper entry's category, image, name and URL as immutable strings.
 */
package com.prireto.jfjj.bean

data class BannerList1(
    val swiper_category: String,
    val swiper_img: String,
    val swiper_name: String,
    val swiper_url: String,
)
