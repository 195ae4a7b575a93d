// Stand-in backend server (the app's real backend can't be had): consulting — problem categories, experts,
// institutions, questions with answers and follow-ups, topic videos with comments — and the tests (evaluation) tab.
package jfjj.server

import com.google.gson.JsonObject

private fun Store.doctorAnswer(consult: String) = rows("answers").filter { it.s("consult_id") == consult && it.s("type") == "1" }.minByOrNull { it.n("id") }

/** A question as the public lists show it (ProblemsListBean): its text with the expert's first answer. */
private fun Store.problemRow(q: JsonObject): JsonObject {
    val doctor = find("doctors", q.s("doctor_id"))
    val hospital = find("hospitals", doctor?.s("hospital_id") ?: "")
    return q.pick("id", "add_time", "click_count", "content", "title").also {
        it["answer"] = doctorAnswer(q.s("id"))?.s("answer") ?: ""
        it["name"] = doctor?.s("name") ?: ""; it["img_url"] = doctor?.s("img_url") ?: ""; it["position"] = doctor?.s("position") ?: ""
        it["hospital_id"] = hospital?.s("id") ?: ""; it["hospital_name"] = hospital?.s("name") ?: ""
    }
}

/** Answered questions others can read, newest first. */
private fun Store.publicQuestions() = rows("consults").filter { it.s("audit_status") == "1" && doctorAnswer(it.s("id")) != null }.newest()

private fun Store.expertRow(d: JsonObject) = d.pick("id", "name", "img_url", "position", "expertise", "hospital_id").also {
    it["hospital_name"] = find("hospitals", d.s("hospital_id"))?.s("name") ?: ""
}

fun Routes.consult() {
    on("Index/get_consult") { c ->
        val all = c.st.rows("consult_cates")
        ok(all.filter { it.s("parent_id") == "0" }.map { top ->
            top.pick("id", "name", "img_url", "parent_id").also { it["_child"] = all.filter { k -> k.s("parent_id") == top.s("id") }.map { k -> k.pick("id", "name", "img_url", "parent_id") } }
        })
    }
    on("Index/get_consult_topic") { c ->
        ok((c.st.rows("consult_topics").newest().firstOrNull() ?: fail("暂无专题")).pick("id", "name", "cover_name", "img_url", "add_time"))
    }
    on("Index/get_consult_list") { c -> ok(c.paged(c.st.publicQuestions()).map { c.st.problemRow(it) }) }
    on("Index/get_consult_list_cate") { c ->
        val key = c.p("keyword")
        val cat = c.p("cate_id").takeUnless { it == "-1" } ?: ""
        val cats = if (cat.isEmpty()) emptySet() else setOf(cat) + c.st.rows("consult_cates").filter { it.s("parent_id") == cat }.map { it.s("id") }
        ok(c.paged(c.st.publicQuestions().filter {
            (cats.isEmpty() || it.s("cate_id") in cats) && (key.isEmpty() || key in it.s("title") || key in it.s("content"))
        }).map { c.st.problemRow(it) })
    }
    on("Index/get_doctor_list") { c ->
        val key = c.p("keywords")
        ok(c.paged(c.st.rows("doctors").filter {
            (c.p("hospital_id").isEmpty() || it.s("hospital_id") == c.p("hospital_id")) &&
                (key.isEmpty() || key in it.s("name") || key in it.s("expertise") || key in it.s("position"))
        }).map { c.st.expertRow(it) })
    }
    on("Index/get_hospital_list") { c ->
        val key = c.p("keywords")
        ok(c.paged(c.st.rows("hospitals").filter { key.isEmpty() || key in it.s("name") || key in it.s("address") })
            .map { it.pick("id", "name", "address", "grade", "img_url", "type") })
    }

    // questions
    fun Call.question(id: String) = st.find("consults", id)?.takeIf { it.s("audit_status") == "1" || it.s("user_id") == uid } ?: fail("问题不存在")
    on("Consult/create_consult") { c ->
        val me = c.user
        val doctor = c.st.find("doctors", c.need("doctor_id", "咨询的专家")) ?: fail("专家不存在")
        val title = c.need("title", "问题标题")
        val content = c.need("content", "问题描述")
        if (content.length > 500) fail("问题描述不能超过500字")
        c.st.insert("consults", obj("user_id" to me.s("user_id"), "doctor_id" to doctor.s("id"), "cate_id" to doctor.s("cate_id"),
            "title" to title, "content" to content, "imgs" to splitList(c.p("img_url")), "is_anonymous" to if (c.p("is_anonymous") == "1") "1" else "0",
            "is_solve" to "0", "is_view" to "1", "audit_status" to "1", "click_count" to 0, "add_time" to now()))
        c.st.insert("messages", obj("user_id" to me.s("user_id"), "list" to "1", "type" to "1", "title" to "你的问题已提交", "desc" to title,
            "url" to "", "record_id" to c.st.rows("consults").last().s("id"), "add_time" to now()))
        done("提交成功，请等待专家回复")
    }
    on("Consult/get_consult_info") { c ->
        val q = c.question(c.need("consult_id", "问题"))
        q["click_count"] = q.n("click_count") + 1
        val mine = q.s("user_id") == c.uid
        if (mine) q["is_view"] = "1"
        val asker = c.st.user(q.s("user_id"))
        val answers = c.st.rows("answers").filter { it.s("consult_id") == q.s("id") }.sortedBy { it.n("id") }
        val lastDoctor = answers.lastOrNull { it.s("type") == "1" }?.s("id")
        ok(q.pick("id", "add_time", "audit_status", "click_count", "content", "doctor_id", "is_anonymous", "is_solve", "is_view", "title", "user_id").also {
            it["consult_img_list"] = q.list("imgs"); it["is_img"] = if (q.list("imgs").isEmpty()) 0 else 1
            it["nick_name"] = if (q.s("is_anonymous") == "1") "匿名用户" else asker?.s("nick_name") ?: ""
            it["share_url"] = "{server}/share/consult/" + q.s("id")
            it["answer_list"] = answers.map { a ->
                val d = c.st.find("doctors", a.s("doctor_id"))
                a.pick("id", "add_time", "answer", "doctor_id", "type").also { x ->
                    x["name"] = if (a.s("type") == "1") d?.s("name") ?: "" else it.s("nick_name"); x["img_url"] = d?.s("img_url") ?: ""
                    x["position"] = d?.s("position") ?: ""; x["hospital_name"] = c.st.find("hospitals", d?.s("hospital_id") ?: "")?.s("name") ?: ""
                    // "solved / ask again" under the expert's last answer, for the asker of an open question
                    x["is_show"] = if (mine && q.s("is_solve") != "1" && a.s("id") == lastDoctor) "1" else "0"
                }
            }
        })
    }
    on("Consult/change_solve") { c ->
        val me = c.user
        val q = c.question(c.need("consult_id", "问题"))
        if (q.s("user_id") != me.s("user_id")) fail("只能操作自己的问题")
        if (q.s("is_solve") == "1") fail("问题已经解决")
        q["is_solve"] = "1"
        done("已标记为已解决")
    }
    on("Consult/create_answer") { c ->
        val me = c.user
        val q = c.question(c.need("consult_id", "问题"))
        if (q.s("user_id") != me.s("user_id")) fail("只能追问自己的问题")
        if (q.s("is_solve") == "1") fail("问题已解决，不能再追问")
        c.st.insert("answers", obj("consult_id" to q.s("id"), "type" to "2", "doctor_id" to q.s("doctor_id"), "answer" to c.need("answer", "追问内容"),
            "is_show" to "0", "add_time" to now()))
        done("追问成功")
    }
    on("User/get_consult_list_my") { c ->
        val me = c.user.s("user_id")
        ok(c.paged(c.st.rows("consults").filter { it.s("user_id") == me }.newest()).map { it.pick("id", "add_time", "is_solve", "is_view", "title") })
    }

    // topic videos
    fun Store.topic(id: String) = find("topic_videos", id) ?: fail("视频不存在")
    on("Index/get_topic_video_list") { c ->
        val all = c.st.rows("topic_videos").sortedBy { it.n("id") }
        ok(obj("is_show" to if (all.isEmpty()) 0 else 1, "number" to all.size,
            "list" to all.mapIndexed { i, v -> v.pick("id", "img_url", "title").also { it["numeral"] = (i + 1).toString(); it["state"] = 0 } }))
    }
    on("Consult/get_topic_video_info") { c ->
        val v = c.st.topic(c.need("video_id", "视频"))
        v["click_count"] = v.n("click_count") + 1
        ok(v.pick("id", "add_time", "click_count", "desc", "img_url", "source", "title", "video_url").also {
            it["like_number"] = c.st.likeNumber("topic", v); it["is_like"] = c.st.isLike("topic", v.s("id"), c.uid)
            it["share_url"] = "{server}/share/topic/" + v.s("id")
        })
    }
    on("Consult/is_like") { c -> c.toggleLike("topic", c.st.topic(c.need("video_id", "视频")).s("id")) }
    on("Consult/comment") { c ->
        val id = c.p("video_id")
        if (c.p("redirect_parent_id") in setOf("", "0", "-1")) c.st.topic(id)
        c.addComment("topic", id, "", c.p("comment"), c.p("redirect_parent_id"))
    }
    on("Consult/get_topic_video_comment_list") { c ->
        ok(c.paged(c.topComments("topic", c.st.topic(c.need("video_id", "视频")).s("id"))).map { c.commentJson(it) })
    }
    on("Consult/get_topic_video_comment_info") { c -> ok(c.commentJson(c.st.comment(c.p("comment_id")), 0)) }
    on("Consult/get_topic_video_comment_reply") { c -> c.replyList(c.p("comment_id")) }
    on("Consult/is_comment_like") { c -> c.likeComment(c.p("comment_id")) }
    on("Consult/delete_comment") { c -> c.deleteComment(c.p("comment_id")) }

    // tests
    on("Test/get_test_article_list") { c ->
        ok(c.paged(c.st.rows("tests").newest()).map { it.pick("id", "img_url", "title", "article_type", "click_count", "url") })
    }
    on("Test/get_test_article_detail") { c ->
        val t = c.st.find("tests", c.need("id", "测评")) ?: fail("测评不存在")
        ok(t.pick("id", "add_time", "article_type", "audio_url", "content", "video_url_thumb", "title", "url", "video_url", "click_count"))
    }
    on("Test/set_click_count") { c ->
        val t = c.st.find("tests", c.need("test_id", "测评")) ?: fail("测评不存在")
        t["click_count"] = t.n("click_count") + 1
        done("浏览次数+1")
    }
}
