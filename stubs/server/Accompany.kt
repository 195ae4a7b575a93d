// Stand-in backend server (the app's real backend can't be had): the companion tab — a user's children, their growth
// events, height/weight records and curves, vaccines; parenting plans and articles; early-education activities and
// sign-ups; partner institutions; applications to host an activity or a course.
package jfjj.server

import com.google.gson.JsonObject
import java.util.Calendar

private val PHONE = Regex("^1\\d{10}$")

/** One of the caller's children. */
private fun Call.child(id: String): JsonObject {
    val me = user
    val c = st.find("children", id) ?: fail("宝宝不存在")
    if (c.s("user_id") != me.s("user_id")) fail("宝宝不存在")
    return c
}

private fun Call.childRow(c: JsonObject) = c.pick("id", "user_id", "child_name", "child_sex", "child_birth", "child_img").also {
    it["age"] = ageText(c.s("child_birth"))
    it["event_number"] = st.rows("growth_events").count { e -> e.s("child_id") == c.s("id") }.toString()
    it["record_number"] = st.rows("growth_records").count { e -> e.s("child_id") == c.s("id") }.toString()
}

private fun imgs(list: List<String>) = list.map { obj("img_src" to it) }

private fun Call.recordRow(r: JsonObject, birth: String) = r.pick("id", "child_id", "record_time", "child_height", "child_weight", "remark").also {
    it["child_age"] = parseDay(r.s("record_time"))?.let { t -> ageText(birth, t) } ?: ""
    it["record_img"] = imgs(r.list("imgs"))
}

/** Activity state: "1" sign-up not open yet, "2" open, "3" full, "4" over. */
private fun Store.activityStatus(a: JsonObject): String {
    val now = now()
    return when {
        now > a.s("end_time") -> "4"
        rows("activity_signups").count { it.s("activity_id") == a.s("id") } >= a.n("capacity") -> "3"
        now < a.s("apply_time") -> "1"
        else -> "2"
    }
}

private fun Store.activityRow(a: JsonObject) = a.pick("id", "img_url", "activity_name", "activity_type", "start_time", "end_time", "address")
    .also { it["activity_status"] = activityStatus(a) }

private fun Call.articleRow(a: JsonObject) = a.pick("id", "article_title", "article_intro", "add_time", "article_img", "category_id")

private fun Call.plans(list: List<JsonObject>) = list.map { cat ->
    cat.pick("id", "accompany_category_name", "category_num", "category_img").also {
        it["article_list"] = st.rows("acc_articles").filter { a -> a.s("category_id") == cat.s("id") }.newest().take(3).map { a -> articleRow(a) }
    }
}

fun Routes.accompany() {
    on("Accompany/getUserChild") { c ->
        val me = c.user.s("user_id")
        ok(c.st.rows("children").filter { it.s("user_id") == me }.map { c.childRow(it) })
    }
    on("Accompany/getChildInfo") { c -> ok(c.child(c.p("child_id")).pick("id", "child_name", "child_birth", "child_sex", "child_img")) }
    on("Accompany/editChild") { c ->
        val me = c.user
        val name = c.need("child_name", "宝宝昵称")
        val sex = c.p("child_sex").takeIf { it == "1" || it == "2" } ?: fail("请选择宝宝性别")
        val birth = normDay(c.p("child_birth")).ifEmpty { fail("请选择宝宝生日") }
        if (birth > today()) fail("生日不能晚于今天")
        val row = if (c.p("id").isEmpty()) c.st.insert("children", obj("user_id" to me.s("user_id"), "child_img" to "")) else c.child(c.p("id"))
        row["child_name"] = name; row["child_sex"] = sex; row["child_birth"] = birth
        if (c.p("child_img").isNotEmpty()) row["child_img"] = c.p("child_img")
        done(if (c.p("id").isEmpty()) "添加成功" else "修改成功")
    }
    on("Accompany/delChild") { c ->
        val child = c.child(c.p("child_id"))
        val id = child.s("id")
        c.st.rows("children").remove(child)
        for (t in listOf("growth_events", "growth_records", "child_vaccines")) c.st.rows(t).removeIf { it.s("child_id") == id }
        done("删除成功")
    }

    on("Accompany/getChildGrowthEvent") { c ->
        val child = c.child(c.p("child_id"))
        ok(c.paged(c.st.rows("growth_events").filter { it.s("child_id") == child.s("id") }.sortedByDescending { it.s("add_time") }).map { e ->
            e.pick("id", "child_id", "add_time", "record_title", "content").also { it["event_img"] = imgs(e.list("imgs")) }
        })
    }
    on("Accompany/getChildGrowthEventDetail") { c ->
        val e = c.st.find("growth_events", c.need("id", "大事记")) ?: fail("大事记不存在")
        val child = c.child(e.s("child_id"))
        ok(e.pick("id", "child_id", "add_time", "record_title", "content").also {
            it["child_name"] = child.s("child_name"); it["child_img"] = child.s("child_img"); it["event_img"] = imgs(e.list("imgs"))
        })
    }
    on("Accompany/editGrowthEvent") { c ->
        val title = c.need("record_title", "标题")
        val content = c.need("content", "内容")
        val row = if (c.p("id").isEmpty()) {
            val child = c.child(c.p("child_id"))
            c.st.insert("growth_events", obj("child_id" to child.s("id"), "add_time" to now()))
        } else (c.st.find("growth_events", c.p("id")) ?: fail("大事记不存在")).also { c.child(it.s("child_id")) }
        row["record_title"] = title; row["content"] = content; row["imgs"] = c.indexed("event_img")
        done(if (c.p("id").isEmpty()) "添加成功" else "修改成功")
    }
    on("Accompany/delGrowthEvent") { c ->
        val e = c.st.find("growth_events", c.need("id", "大事记")) ?: fail("大事记不存在")
        c.child(e.s("child_id"))
        c.st.rows("growth_events").remove(e)
        done("删除成功")
    }

    on("Accompany/getGrowthRecord") { c ->
        val child = c.child(c.p("child_id"))
        ok(c.paged(c.st.rows("growth_records").filter { it.s("child_id") == child.s("id") }
            .sortedWith(compareByDescending<JsonObject> { normDay(it.s("record_time")) }.thenByDescending { it.n("id") }))
            .map { c.recordRow(it, child.s("child_birth")) })
    }
    on("Accompany/editGrowthRecord") { c ->
        val child = c.child(c.p("child_id"))
        val height = c.p("child_height").toDoubleOrNull()?.takeIf { it in 20.0..250.0 } ?: fail("请输入正确的身高（厘米）")
        val weight = c.p("child_weight").toDoubleOrNull()?.takeIf { it in 1.0..200.0 } ?: fail("请输入正确的体重（千克）")
        val time = c.p("record_time")
        val day = parseDay(time) ?: fail("请选择记录时间")
        parseDay(child.s("child_birth"))?.let { if (day.before(it)) fail("记录时间不能早于宝宝生日") }
        val row = if (c.p("id").isEmpty()) c.st.insert("growth_records", obj("child_id" to child.s("id")))
        else (c.st.find("growth_records", c.p("id"))?.takeIf { it.s("child_id") == child.s("id") } ?: fail("记录不存在"))
        row["record_time"] = time; row["child_height"] = height.toString(); row["child_weight"] = weight.toString()
        row["remark"] = c.p("remark"); row["imgs"] = c.indexed("record_img")
        done("保存成功")
    }
    on("Accompany/delGrowthRecord") { c ->
        val r = c.st.find("growth_records", c.need("id", "记录")) ?: fail("记录不存在")
        c.child(r.s("child_id"))
        c.st.rows("growth_records").remove(r)
        done("删除成功")
    }
    on("Accompany/getGrowthCurveManage") { c ->
        val child = c.child(c.p("child_id"))
        val type = if (c.p("type") == "2") "2" else "1"
        val birth = parseDay(child.s("child_birth"))
        val curve = c.st.rows("curves").filter { it.s("type") == type && it.s("sex") == child.s("child_sex") }.sortedBy { it.n("month") }
        val points = c.st.rows("growth_records").filter { it.s("child_id") == child.s("id") }.mapNotNull { r ->
            val t = parseDay(r.s("record_time")) ?: return@mapNotNull null
            if (birth == null) null else monthsBetween(birth, t) to r.s(if (type == "1") "child_height" else "child_weight")
        }.sortedBy { it.first }
        ok(obj("today" to (birth?.let { monthsBetween(it, Calendar.getInstance()).toString() } ?: ""),
            "max_list" to curve.map { obj("x" to it.s("month"), "y" to it.s("max")) },
            "min_list" to curve.map { obj("x" to it.s("month"), "y" to it.s("min")) },
            "child_list" to points.map { obj("x" to it.first.toString(), "y" to it.second) }))
    }

    on("Accompany/getChildVaccineRecord") { c ->
        val child = c.child(c.p("child_id"))
        val birth = parseDay(child.s("child_birth"))
        ok(c.st.rows("vaccines").sortedBy { it.n("month_age") }.map { v ->
            val rec = c.st.rows("child_vaccines").firstOrNull { it.s("child_id") == child.s("id") && it.s("vaccine_id") == v.s("id") }
            val due = birth?.let { (it.clone() as Calendar).apply { add(Calendar.MONTH, v.n("month_age")) } }
            val dueDay = due?.let { d -> "%04d-%02d-%02d".format(d.get(Calendar.YEAR), d.get(Calendar.MONTH) + 1, d.get(Calendar.DAY_OF_MONTH)) } ?: ""
            val status = when { rec?.s("vaccine_status") == "1" -> 1; dueDay.isNotEmpty() && dueDay <= today() -> 2; else -> 0 }
            v.pick("id", "vaccine_name", "vaccine_num", "vaccine_msg", "vaccine_content").also {
                it["vaccine_status"] = status; it["vaccine_time"] = rec?.s("vaccine_time")?.ifEmpty { null } ?: dueDay
            }
        })
    }
    on("Accompany/addChildVaccine") { c ->
        val child = c.child(c.p("child_id"))
        val v = c.st.find("vaccines", c.need("vaccine_id", "疫苗")) ?: fail("疫苗不存在")
        val status = if (c.p("vaccine_status") == "1") "1" else "0"
        val time = normDay(c.p("vaccine_time"))
        if (status == "1" && time.isEmpty()) fail("请选择接种时间")
        if (time > today()) fail("接种时间不能晚于今天")
        c.st.rows("child_vaccines").removeIf { it.s("child_id") == child.s("id") && it.s("vaccine_id") == v.s("id") }
        c.st.rows("child_vaccines").add(obj("child_id" to child.s("id"), "vaccine_id" to v.s("id"), "vaccine_status" to status, "vaccine_time" to time))
        done("保存成功")
    }

    // parenting plans and articles
    on("AccompanyPublic/getChildTopic") { c ->
        val child = c.p("child_id").takeUnless { it.isEmpty() || it == "0" }?.let { c.st.find("children", it) }
        val months = child?.let { parseDay(it.s("child_birth")) }?.let { monthsBetween(it, Calendar.getInstance()) }
        ok(c.plans(c.st.rows("acc_categories").filter { it.s("kind") == "child" && (months == null || months >= it.n("age_min") && months < it.n("age_max")) }))
    }
    on("AccompanyPublic/getParentGrowthPlan") { c -> ok(c.plans(c.st.rows("acc_categories").filter { it.s("kind") == "parent" })) }
    on("AccompanyPublic/getAccompanyArticleList") { c ->
        val cat = c.need("category_id", "分类")
        ok(c.paged(c.st.rows("acc_articles").filter { it.s("category_id") == cat }.newest()).map { c.articleRow(it) })
    }
    on("AccompanyPublic/getSearchRecord") { c ->
        val key = c.need("search_name", "搜索内容")
        ok(c.paged(c.st.rows("acc_articles").filter { key in it.s("article_title") || key in it.s("article_intro") }.newest()).map { c.articleRow(it) })
    }
    on("AccompanyPublic/getSwiper") { c ->
        ok(c.st.rows("banners").filter { it.s("place") == "accompany" }.map { it.pick("swiper_category", "swiper_img", "swiper_name", "swiper_url") })
    }
    fun Store.accArticle(id: String) = find("acc_articles", id) ?: fail("文章不存在")
    on("Accompany/getAccompanyArticleDetail") { c ->
        val a = c.st.accArticle(c.need("id", "文章"))
        a["view_num"] = a.n("view_num") + 1
        c.st.visit(c.uid, "acc", "5", a.s("id"), a.s("article_title"))
        ok(a.pick("id", "article_title", "article_type", "article_url", "article_audio", "article_img", "article_content", "article_sourse",
            "view_num", "add_time").also {
            it["like_num"] = c.st.likeNumber("acc", a); it["is_like"] = c.st.isLike("acc", a.s("id"), c.uid)
            it["is_favorite"] = c.st.isFavorite(c.uid, "acc", a.s("id")); it["share_url"] = "{server}/share/acc/" + a.s("id")
        })
    }
    on("Accompany/addArticleLike") { c -> c.toggleLike("acc", c.st.accArticle(c.need("id", "文章")).s("id")) }
    on("Accompany/addAccompanyFavorite") { c ->
        val a = c.st.accArticle(c.need("item_id", "文章"))
        c.toggleFavorite("acc", "5", a.s("id"), c.p("title").ifEmpty { a.s("article_title") })
    }
    on("Accompany/addAccompanyComment") { c ->
        val id = c.p("item_id")
        if (c.p("redirect_parent_id") in setOf("", "0", "-1")) c.st.accArticle(id)
        c.addComment("acc", id, "", c.p("comment"), c.p("redirect_parent_id"))
    }
    on("Accompany/getAccompanyCommentList") { c ->
        ok(c.paged(c.topComments("acc", c.st.accArticle(c.need("article_id", "文章")).s("id"))).map { c.commentJson(it) })
    }
    on("Accompany/getAccompanyCommentListChild") { c -> c.replyList(c.p("comment_id")) }
    on("Accompany/getAccompanyCommentListChildTitle") { c -> ok(c.commentJson(c.st.comment(c.p("comment_id")), 0)) }
    on("Accompany/addAccompanyCommentLike") { c -> c.likeComment(c.p("comment_id")) }
    on("Accompany/del_comment") { c -> c.deleteComment(c.p("comment_id")) }

    // early-education activities
    on("ActivityList/list_activity") { c ->
        val tab = c.p("activity_status").ifEmpty { "0" }
        ok(c.paged(c.st.rows("activities").sortedBy { it.s("start_time") }.map { c.st.activityRow(it) }.filter {
            when (tab) { "0" -> true; "3" -> it.s("activity_status") in setOf("3", "4"); else -> it.s("activity_status") == tab }
        }))
    }
    on("ActivityList/list_activity_limit") { c ->
        ok(c.st.rows("activities").map { c.st.activityRow(it) }.filter { it.s("activity_status") != "4" }
            .sortedWith(compareBy<JsonObject> { if (it.s("activity_status") == "2") 0 else 1 }.thenBy { it.s("start_time") }).take(3))
    }
    on("ActivityList/get_activity_detail") { c ->
        val a = c.st.find("activities", c.need("id", "活动")) ?: fail("活动不存在")
        val signups = c.st.rows("activity_signups").filter { it.s("activity_id") == a.s("id") }
        ok(c.st.activityRow(a).also {
            it["content"] = a.s("content"); it["number"] = a.s("capacity"); it["apply_number"] = signups.size.toString()
            it["apply_status"] = if (signups.any { s -> s.s("user_id") == c.uid }) "1" else "0"
        })
    }
    on("ActivityList/apply_activity") { c ->
        val me = c.user.s("user_id")
        val a = c.st.find("activities", c.need("activity_id", "活动")) ?: fail("活动不存在")
        if (c.st.rows("activity_signups").any { it.s("activity_id") == a.s("id") && it.s("user_id") == me }) fail("你已经报名")
        when (c.st.activityStatus(a)) { "1" -> fail("报名未开始"); "3" -> fail("名额已满"); "4" -> fail("活动已结束") }
        c.st.rows("activity_signups").add(obj("activity_id" to a.s("id"), "user_id" to me, "add_time" to now()))
        ok(obj("activity_id" to a.s("id"), "apply_status" to "1"), "报名成功")
    }
    on("ActivityList/get_my_activity_list") { c ->
        val me = c.user.s("user_id")
        val type = c.p("activity_type").ifEmpty { "1" }
        ok(c.paged(c.st.rows("activity_signups").filter { it.s("user_id") == me }.reversed().mapNotNull { s ->
            c.st.find("activities", s.s("activity_id"))?.takeIf { it.s("activity_type") == type }?.let { a ->
                obj("activity_id" to a.s("id"), "activity_name" to a.s("activity_name"), "start_time" to a.s("start_time"), "end_time" to a.s("end_time"),
                    "activity_type" to a.s("activity_type"), "img_url" to a.s("img_url"), "apply_status" to if (now() > a.s("end_time")) "2" else "0")
            }
        }))
    }

    // partner institutions (ranked by score)
    fun Store.partners() = rows("partners").sortedByDescending { it.n("score") }.map { it.pick("id", "real_name", "img_url", "score", "address") }
    on("Index/get_find_partner_list") { c -> ok(c.st.partners().take(5)) }
    on("Index/get_partner_list") { c -> ok(c.st.partners()) }

    // applications to host an offline activity or an online course
    fun Call.application(kind: String, fields: List<Pair<String, String>>, extra: List<String>): Reply {
        val me = user
        val row = obj("kind" to kind, "user_id" to me.s("user_id"), "status" to "0", "add_time" to now())
        for ((k, label) in fields) row[k] = need(k, label)
        if (!PHONE.matches(p("mobile"))) fail("请输入正确的手机号")
        for (k in extra) row[k] = splitList(p(k))
        st.insert("host_applications", row)
        return done("提交成功，请等待审核")
    }
    val common = listOf("name" to "机构名称", "people_name" to "联系人", "mobile" to "联系电话", "address" to "地址",
        "business_license" to "营业执照", "id_card_obverse" to "身份证正面", "id_card_reverse" to "身份证反面")
    on("Apply/apply_activity") { c ->
        c.application("activity", common + listOf("activity_name" to "活动名称", "activity_time" to "活动时间",
            "activity_address" to "活动地点", "number" to "活动人数"), listOf("activity_img"))
    }
    on("Apply/apply_course") { c -> c.application("course", common, listOf("course_cover_img", "course_img")) }
}
