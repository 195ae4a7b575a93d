/*
 * Holds compile-time constants shared across the app: server and image host prefixes, a fixed
 * share address, page sizes, Int codes and API endpoint addresses. Each endpoint is built by
 * concatenating a path onto BASE_URL. Because every value is const, each concatenation is folded
 * at compile time and the result is inlined wherever it is used, so changing a value needs the
 * users recompiled.
 */
package com.prireto.jfjj.http

object UriConstant {
    /**
     * Every endpoint below starts with this prefix, so changing it moves all API calls at once.
     */
    const val BASE_URL = "https://api.service.example/"
    const val WX_ID = "YOUR_WX_APP_ID"//微信appID
    /**
     * PHOTO_URL and IMAGE_OSS are separate image prefixes with different schemes, so which one a
     * caller picks decides whether images load over HTTP or HTTPS.
     */
    const val PHOTO_URL = "http://images.service.example/"
    //图片前缀
    const val IMAGE_OSS = "https://images.service.example/"

    /**
     * Unlike the endpoints, this is a complete address with its query string fixed inside the
     * constant.
     */
    const val Url = "https://mobile.charity.example/charity?userId=000000000000000000&joinTraderId=000000000000000000&from=singlemessage"

    //数据加载一页的长度
    const val COUNT_SIZE: Int = 10
    //医院加载一页的长度
    const val COUNT_SIZE2: Int = 10
    //首页
    const val MyHome = 24
    //我的
    const val MyPart = 23
    /**
     * These Int codes mean nothing beyond their names here; compare against the constants, not
     * literal numbers, so renumbering stays consistent.
     */
    const val MyInfo = 22
    //登录
    const val MyLogin = 25
    //免费预约
    const val MyOrder = 26
    //咨询页面
    const val MyWX = 27
    //二级咨询页面
    const val MyWX2 = 28
    //订单支付
    const val MyWxPay = 29
    //客服中心
    const val MyCust = 30
    //我的订单
    const val MyFinish = 31

    /**
     * After this code the numbering jumps to 258, leaving a gap above 32.
     */
    const val ADDBAOBAO = 32

    //生长图表
    const val SHENGZHANG = 258

    const val ADDBIG = 259

    const val ADDVACCINE = 260
    //音乐刷新
    const val MUSIC_REF = 261
    const val MUSIC_DEL = 262
    const val MUSIC_ID = 263
    const val VACCINE = 264
    const val DELREC = 264

    //生长曲线
    const val DELGURVE = 265

    /**新接口 */
    //获取分享的活动详情
    const val activityDetailShare = BASE_URL + "/api/Public/share_activity_detail/id/"
    const val get_music_list = BASE_URL + "/Api/Recommend/get_music_list "
    const val create_recommend = BASE_URL + "/Api/Recommend/create_recommend"
    const val get_video_list = BASE_URL + "/Api/Recommend/get_video_list"
    //获取草稿箱
    const val get_draft_info = BASE_URL + "/Api/Recommend/get_draft_info"
    const val get_recommend_info = BASE_URL + "/Api/Recommend/get_recommend_info"
    //获取其他人推荐列表
    const val personal_homepage_recommend_list = BASE_URL + "/Api/Recommend/personal_homepage_recommend_list"
    //我的推荐自己的
    const val get_find_music_list = BASE_URL + "/Api/Recommend/get_find_music_list "

    const val recommend_del = BASE_URL + "/Api/Recommend/recommend_del"
    const val get_recommend_list = BASE_URL + "/Api/Recommend/get_recommend_list"
    /**
     * Recommendation comments are read through three paths in the Recommend controller: this list,
     * the reply path and the single-comment info path.
     */
    const val get_recommend_comment_list = BASE_URL + "/Api/Recommend/get_recommend_comment_list"
    const val comment = BASE_URL + "/Api/Recommend/comment "
    //是否点赞
    const val is_like = BASE_URL + "/Api/Recommend/is_like "
    //是否点赞评论
    const val is_comment_like = BASE_URL + "/Api/Recommend/is_comment_like"
    const val get_recommend_comment_reply = BASE_URL + "/Api/Recommend/get_recommend_comment_reply"
    //搜索话题
    const val search_subject = BASE_URL + "/Api/Public/search_subject"
    const val get_subject_list = BASE_URL + "/Api/Public/get_subject_list"
    const val get_subject_list_second = BASE_URL + "/Api/Public/get_subject_list_second"
    const val get_recommend_comment_info = BASE_URL + "/Api/Recommend/get_recommend_comment_info"
    const val is_favorite = BASE_URL + "/Api/Recommend/is_favorite "//是否收藏
    const val is_favorite2 = BASE_URL + "/Api/Recommend/is_favorite"//收藏
    const val is_follow = BASE_URL + "/Api/User/is_follow"//关注
    const val list_activity = BASE_URL + "/Api/ActivityList/list_activity"//活动列表
    const val get_activity_detail = BASE_URL + "/Api/ActivityList/get_activity_detail"//活动详情
    const val apply_activity = BASE_URL + "/Api/ActivityList/apply_activity"//我要报名
    const val get_partner_list = BASE_URL + "/Api/Index/get_partner_list"//搭伴
    const val get_find_partner_list = BASE_URL + "/Api/Index/get_find_partner_list"//搭伴自己的
    const val sign_in = BASE_URL + "/Api/User/sign_in"//个人signh
    const val sign_in_data = BASE_URL + "/Api/User/sign_in_data"//个人signh
    const val list_activity_limit = BASE_URL + "/Api/ActivityList/list_activity_limit"
    /**
     * Unlike its neighbours, this path already ends with a fixed article id, so the constant
     * always names the same article.
     */
    const val get_article_info = BASE_URL + "/Api/Public/get_article_info/article_id/3"
    const val get_my_activity_list = BASE_URL + "/Api/ActivityList/get_my_activity_list"
    /**
     * Music favourites have their own list, delete and check paths, separate from is_favorite
     * above.
     */
    const val get_music_favorite_list = BASE_URL + "/Api/Recommend/get_music_favorite_list"
    const val delete_music_favorite = BASE_URL + "/Api/Recommend/delete_music_favorite"
    const val is_music_favorite = BASE_URL + "/Api/Recommend/is_music_favorite"

    /**
     * This is the only endpoint under the Family controller.
     */
    const val getFamilyRecommendModuleList = BASE_URL + "/Api/Family/getFamilyRecommendModuleList"

    const val get_personal_homepage = BASE_URL + "/Api/Recommend/get_personal_homepage"

    const val getSTSToken = BASE_URL + "/Api/Vod/getSTSToken"

    //宝宝信息列表
    const val getUserChild = BASE_URL + "/Api/Accompany/getUserChild"

    const val addArticleLike = BASE_URL + "/Api/Accompany/addArticleLike"//文章点赞
    const val addAccompanyFavorite = BASE_URL + "/Api/Accompany/addAccompanyFavorite"//文章收藏
    const val addAccompanyComment = BASE_URL + "/Api/Accompany/addAccompanyComment"//文章添加评论
    const val addAccompanyCommentLike = BASE_URL + "/Api/Accompany/addAccompanyCommentLike"//文章点赞评论
    /**
     * The article list lives under AccompanyPublic, while the like, favourite, comment and detail
     * calls around it use Accompany.
     */
    const val getAccompanyArticleList = BASE_URL + "/Api/AccompanyPublic/getAccompanyArticleList"//文章列表
    const val getAccompanyCommentList = BASE_URL + "/Api/Accompany/getAccompanyCommentList"//文章评论
    const val getAccompanyArticleDetail = BASE_URL + "/Api/Accompany/getAccompanyArticleDetail"
    const val getAccompanyCommentListChild = BASE_URL + "/Api/Accompany/getAccompanyCommentListChild"
    const val getAccompanyCommentListChildTitle = BASE_URL + "/Api/Accompany/getAccompanyCommentListChildTitle"
    const val addChildVaccine = BASE_URL + "/Api/Accompany/addChildVaccine"

    /**
     * This deletes through the Recommend controller; del_comment at the end goes through
     * Accompany, so each feature's comments need their own constant.
     */
    const val delete_comment = BASE_URL + "/Api/Recommend/delete_comment"

    /**
     * Growth events and growth records are separate resources, each with its own get, edit and
     * delete path.
     */
    const val getChildGrowthEvent = BASE_URL + "/Api/Accompany/getChildGrowthEvent"//宝宝事记  列表
    const val getChildGrowthEventDetail = BASE_URL + "/Api/Accompany/getChildGrowthEventDetail"//宝宝事记  列表 单个
    /**
     * Child profiles likewise have edit, delete and single-item paths, while getUserChild above
     * returns the list.
     */
    const val editChild = BASE_URL + "/Api/Accompany/editChild"
    const val delChild = BASE_URL + "/Api/Accompany/delChild"
    const val getChildInfo = BASE_URL + "/Api/Accompany/getChildInfo"//宝宝信息  单个
    const val getGrowthRecord = BASE_URL + "/Api/Accompany/getGrowthRecord"//宝宝成长数据  单个
    const val editGrowthRecord = BASE_URL + "/Api/Accompany/editGrowthRecord"//编辑宝宝成长记录
    const val delGrowthRecord = BASE_URL + "/Api/Accompany/delGrowthRecord"//删除宝宝成长记录
    const val editGrowthEvent = BASE_URL + "/Api/Accompany/editGrowthEvent"//宝宝事记修改  列表 单个
    const val delGrowthEvent = BASE_URL + "//Api/Accompany/delGrowthEvent"//删除事记  列表
    const val getGrowthCurveManage = BASE_URL + "/Api/Accompany/getGrowthCurveManage"

    const val getChildVaccineRecord = BASE_URL + "/Api/Accompany/getChildVaccineRecord "

    //家长成长计划
    const val getParentGrowthPlan = BASE_URL + "/Api/AccompanyPublic/getParentGrowthPlan"
    /**
     * These three read paths sit under AccompanyPublic like getParentGrowthPlan, not under
     * Accompany.
     */
    const val getChildTopic = BASE_URL + "/Api/AccompanyPublic/getChildTopic"
    const val getSwiper = BASE_URL + "/Api/AccompanyPublic/getSwiper"
    const val getSearchRecord = BASE_URL + "/Api/AccompanyPublic/getSearchRecord"
    const val del_comment = BASE_URL + "/Api/Accompany/del_comment"

}
