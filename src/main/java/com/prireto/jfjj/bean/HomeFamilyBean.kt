package com.prireto.jfjj.bean

/**
 * Description: 家庭版首页数据源
 */
data class HomeFamilyBean(
    val add_time: String,
    val data_type: String,
    val id: String,
    val is_recommend: String,
    val item_audio: String,
    val item_category_id: String,
    val item_id: String,
    val duration_time: String,
    val item_source: String,
    val item_img: ArrayList<String>,
    val item_title: String,
    val item_type: String,
    val item_url: String,//文章Id，资讯Id
    val item_link: String,//视频链接
    val subject_type: String, //专题类别：1专题专辑，2专题文章
    val item_img_desc: String, //文章图片描述
    val item_video_article: String,
    val is_show:String,
    val mold_type:String,
    val _child:ArrayList<ZTBean>,
    val sort: String
)
