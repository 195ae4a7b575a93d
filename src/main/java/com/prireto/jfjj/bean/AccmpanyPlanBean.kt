package com.prireto.jfjj.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A topic with its articles. itemType is not sent by the server: the host sets it before the
 * multi-type adapter lays the row out (1 and 2 show the first article, 3 a strip of them).
 */
data class AccmpanyPlanBean(
    val id: String,
    val accompany_category_name: String,
    val category_num: String,
    val article_list: ArrayList<ArticleListBean>
) : MultiItemEntity {
    @get:JvmName("itemTypeValue")
    var itemType: Int = 0

    override fun getItemType(): Int = itemType

    data class ArticleListBean(
        val id: String,
        val article_title: String,
        val article_intro: String,
        val add_time: String,
        val article_img: String?
    )
}
