// Stand-in backend server (the app's real backend can't be had): users' posts (images, images with music, short
// videos) with drafts, likes, favourites and comments; the music library; the post topics.
package jfjj.server

import com.google.gson.JsonObject

private val NONE = setOf("", "0", "null")

private fun Store.published(r: JsonObject) = r.s("is_draft") != "1" && r.s("audit_status") == "3"

/** A post the viewer may see: published ones, and their own drafts. */
private fun Call.post(id: String): JsonObject {
    val r = st.find("posts", id) ?: fail("作品不存在或已删除")
    if (!st.published(r) && r.s("user_id") != uid) fail("作品不存在或已删除")
    return r
}

private fun Store.cover(r: JsonObject) = if (r.s("type") == "3") r.s("video_thumb") else r.list("imgs").firstOrNull() ?: ""

/** A post in a list (VideoListBean2, HomeRecordListBean). */
private fun Call.postRow(r: JsonObject): JsonObject {
    val author = st.user(r.s("user_id"))
    return r.pick("id", "user_id", "type", "title", "music_id", "audit_status", "video_url", "video_thumb", "width", "height", "add_time").also {
        it["img_url"] = st.cover(r); it["head_pic"] = author?.s("head_pic") ?: ""; it["nick_name"] = author?.s("nick_name") ?: ""
        it["mobile"] = ""; it["like_number"] = st.likeNumber("post", r); it["is_like"] = st.isLike("post", r.s("id"), uid)
    }
}

private fun Call.musicJson(m: JsonObject) = m.pick("id", "title", "img_url", "duration", "user_number", "audio_url").also {
    it["item_id"] = m.s("id"); it["is_favorite"] = if (st.rows("music_favorites").any { f -> f.s("user_id") == uid && f.s("music_id") == m.s("id") }) 1 else 0
}

private fun Store.topicName(id: String) = find("post_topics", id)?.s("title") ?: ""

fun Routes.recommend() {
    on("Recommend/get_recommend_list") { c ->
        val type = c.p("type").ifEmpty { "0" }
        val me = if (type == "0") "" else c.user.s("user_id")
        val list = when (type) {
            "0" -> c.st.rows("posts").filter { c.st.published(it) }.newest()
            "1" -> c.st.rows("posts").filter { it.s("user_id") == me && it.s("is_draft") != "1" }.newest()
            "2" -> c.st.rows("posts").filter { it.s("user_id") == me && it.s("is_draft") == "1" }.newest()
            "3" -> c.st.rows("likes").filter { it.s("kind") == "post" && it.s("user_id") == me }.reversed()
                .mapNotNull { l -> c.st.find("posts", l.s("target"))?.takeIf { c.st.published(it) } }
            else -> fail("列表类型不正确")
        }
        ok(c.paged(list).map { c.postRow(it) })
    }
    on("Recommend/personal_homepage_recommend_list") { c ->
        val id = c.need("user_id", "用户")
        ok(c.paged(c.st.rows("posts").filter { it.s("user_id") == id && c.st.published(it) }.newest()).map { c.postRow(it) })
    }
    on("Recommend/get_personal_homepage") { c ->
        val id = c.need("user_id", "用户")
        val u = c.st.user(id) ?: fail("用户不存在")
        val posts = c.st.rows("posts").filter { it.s("user_id") == id && c.st.published(it) }
        ok(c.st.userCard(id, c.uid).also {
            it["follow_number"] = c.st.rows("follows").count { f -> f.s("user_id") == id }.toString()
            it["fans_number"] = c.st.rows("follows").count { f -> f.s("follow_id") == id }.toString()
            it["like_num"] = posts.sumOf { p -> c.st.likeNumber("post", p).toInt() }.toString()
            it["recommend_num"] = posts.size.toString(); it["sign"] = u.s("sign")
        })
    }
    on("Recommend/get_recommend_info") { c ->
        val r = c.post(c.need("recommend_id", "作品"))
        val author = c.st.user(r.s("user_id"))
        r["click_count"] = r.n("click_count") + 1
        c.st.visit(c.uid, "post", "7", r.s("id"), r.s("title"))
        val music = c.st.find("music", r.s("music_id"))
        ok(r.pick("id", "user_id", "title", "content", "add_time", "click_count", "type").also {
            it["head_pic"] = author?.s("head_pic") ?: ""; it["nick_name"] = author?.s("nick_name") ?: ""
            it["like_number"] = c.st.likeNumber("post", r); it["is_like"] = c.st.isLike("post", r.s("id"), c.uid)
            it["is_favorite"] = c.st.isFavorite(c.uid, "post", r.s("id")); it["is_follow"] = if (c.st.follows(c.uid, r.s("user_id"))) 1 else 0
            it["subject_name"] = c.st.topicName(r.s("subject_id")); it["share_url"] = "{server}/share/post/" + r.s("id")
            it["audit_status"] = r.s("audit_status")
            it["recommend_img_list"] = r.list("imgs").ifEmpty { listOf(c.st.cover(r)) }
            it["music_info"] = music?.let { m -> c.musicJson(m) } ?: obj("id" to "", "title" to "", "img_url" to "", "duration" to "",
                "user_number" to "", "audio_url" to "", "is_favorite" to 0)
        })
    }
    on("Recommend/get_video_list") { c ->
        val all = c.st.rows("posts").filter { c.st.published(it) && it.s("type") == "3" }.newest()
        val start = all.indexOfFirst { it.s("id") == c.p("video_id") }.coerceAtLeast(0)
        val feed = all.drop(start) + all.take(start)
        if (c.page == 1) feed.firstOrNull()?.let { c.st.visit(c.uid, "post", "8", it.s("id"), it.s("title")) }
        ok(c.paged(feed).map { r ->
            val author = c.st.user(r.s("user_id"))
            r.pick("id", "user_id", "title", "content", "add_time", "video_url", "video_thumb", "audit_status", "music_id").also {
                it["head_pic"] = author?.s("head_pic") ?: ""; it["nick_name"] = author?.s("nick_name") ?: ""
                it["subject_name"] = c.st.topicName(r.s("subject_id")); it["share_url"] = "{server}/share/post/" + r.s("id")
                it["is_follow"] = if (c.st.follows(c.uid, r.s("user_id"))) 1 else 0
                it["is_favorite"] = c.st.isFavorite(c.uid, "post", r.s("id")); it["is_like"] = c.st.isLike("post", r.s("id"), c.uid)
                it["like_number"] = c.st.likeNumber("post", r); it["shouqi"] = 0
                it["comment_number"] = c.topComments("post", r.s("id")).size.toString()
            }
        })
    }
    on("Recommend/is_like") { c -> c.toggleLike("post", c.post(c.need("recommend_id", "作品")).s("id")) }
    on("Recommend/is_favorite") { c ->
        val r = c.post(c.need("recommend_id", "作品"))
        c.toggleFavorite("post", if (r.s("type") == "3") "8" else "7", r.s("id"), r.s("title"))
    }
    on("Recommend/recommend_del") { c ->
        val me = c.user
        val r = c.st.find("posts", c.need("recommend_id", "作品")) ?: fail("作品不存在或已删除")
        if (r.s("user_id") != me.s("user_id")) fail("只能删除自己的作品")
        c.st.rows("posts").remove(r)
        c.st.rows("comments").removeIf { it.s("scope") == "post" && it.s("target") == r.s("id") }
        c.st.rows("favorites").removeIf { it.s("kind") == "post" && it.s("item_id") == r.s("id") }
        done("删除成功")
    }
    on("Recommend/create_recommend") { c ->
        val me = c.user
        val draftId = listOf(c.p("recommend_id"), c.p("id")).firstOrNull { it !in NONE } ?: ""
        val old = c.st.find("posts", draftId)?.also { if (it.s("user_id") != me.s("user_id")) fail("只能编辑自己的作品") }
        val isDraft = if (c.p("is_draft") == "1") "1" else "0"
        val r = old ?: obj("user_id" to me.s("user_id"), "imgs" to emptyList<String>(), "music_id" to "", "video_id" to "", "video_url" to "",
            "video_thumb" to "", "subject_id" to "", "click_count" to 0, "like_base" to 0, "width" to "0", "height" to "0")
        r["title"] = c.p("title").takeUnless { it == "null" } ?: ""
        r["content"] = c.p("content").takeUnless { it == "null" } ?: ""
        splitList(c.p("multiple_img")).takeIf { it.isNotEmpty() }?.let { r["imgs"] = it }
        c.p("music_id").takeUnless { it in NONE }?.let { c.st.find("music", it) ?: fail("音乐不存在"); r["music_id"] = it }
        c.p("subject_id").takeUnless { it in NONE }?.let { r["subject_id"] = it }
        c.p("video_id").takeUnless { it in NONE }?.let {
            r["video_id"] = it; r["video_url"] = "{server}/vod/$it.mp4"; r["video_thumb"] = "{server}/vod/$it.jpg"
        }
        r["type"] = when { r.s("video_id").isNotEmpty() -> "3"; r.s("music_id").isNotEmpty() -> "2"; else -> "1" }
        if (isDraft == "0") {
            if (r.s("title").isEmpty()) fail("请填写标题")
            if (r.s("type") != "3" && r.list("imgs").isEmpty()) fail("请至少选择一张图片")
        }
        r["is_draft"] = isDraft; r["audit_status"] = "3"; r["add_time"] = now()
        if (old == null) c.st.insert("posts", r)
        done(if (isDraft == "1") "已保存到草稿箱" else "发布成功")
    }
    on("Recommend/get_draft_info") { c ->
        val me = c.user
        val r = c.st.find("posts", c.need("recommend_id", "草稿")) ?: fail("草稿不存在")
        if (r.s("user_id") != me.s("user_id")) fail("草稿不存在")
        ok(r.pick("id", "title", "content", "subject_id", "music_id", "video_id", "video_url", "video_thumb", "type").also {
            it["subject_name"] = c.st.topicName(r.s("subject_id")); it["music_title"] = c.st.find("music", r.s("music_id"))?.s("title") ?: ""
            it["recommend_img_list"] = r.list("imgs")
        })
    }

    // comments: a reply names the comment it answers in redirect_parent_id, which must be on the same post
    on("Recommend/comment") { c ->
        val postId = c.post(c.need("recommend_id", "作品")).s("id")
        val parent = c.p("redirect_parent_id")
        if (parent !in NONE && c.st.comment(parent).let { it.s("scope") != "post" || it.s("target") != postId }) fail("评论不存在")
        c.addComment("post", postId, "", c.p("comment"), parent)
    }
    on("Recommend/get_recommend_comment_list") { c ->
        val r = c.post(c.need("recommend_id", "作品"))
        ok(c.paged(c.topComments("post", r.s("id"))).map { c.commentJson(it) })
    }
    on("Recommend/get_recommend_comment_info") { c -> ok(c.commentJson(c.st.comment(c.p("comment_id")), 0)) }
    on("Recommend/get_recommend_comment_reply") { c -> c.replyList(c.p("comment_id")) }
    on("Recommend/is_comment_like") { c -> c.likeComment(c.need("comment_id", "评论")) }
    on("Recommend/delete_comment") { c -> c.deleteComment(c.p("comment_id")) }

    // music (lists of ten a page, by p)
    on("Recommend/get_find_music_list") { c ->
        ok(c.paged(c.st.rows("music_cates")).map { cat ->
            cat.pick("id", "name").also { it["music_list"] = c.st.rows("music").filter { m -> m.s("cate_id") == cat.s("id") }.take(3).map { m -> c.musicJson(m) } }
        })
    }
    on("Recommend/get_music_list") { c ->
        val cate = c.need("cate_id", "音乐分类")
        ok(c.paged(c.st.rows("music").filter { it.s("cate_id") == cate }).map { c.musicJson(it) })
    }
    on("Recommend/get_music_favorite_list") { c ->
        val me = c.user.s("user_id")
        ok(c.paged(c.st.rows("music_favorites").filter { it.s("user_id") == me }.reversed()).mapNotNull { f -> c.st.find("music", f.s("music_id"))?.let { c.musicJson(it) } })
    }
    on("Recommend/is_music_favorite") { c ->
        val me = c.user.s("user_id")
        val m = c.st.find("music", c.need("music_id", "音乐")) ?: fail("音乐不存在")
        if (c.st.rows("music_favorites").removeIf { it.s("user_id") == me && it.s("music_id") == m.s("id") }) done("已取消收藏")
        else { c.st.rows("music_favorites").add(obj("user_id" to me, "music_id" to m.s("id"), "add_time" to now())); done("收藏成功") }
    }
    on("Recommend/delete_music_favorite") { c ->
        val me = c.user.s("user_id")
        if (!c.st.rows("music_favorites").removeIf { it.s("user_id") == me && it.s("music_id") == c.p("music_id") }) fail("该音乐不在收藏中")
        done("已取消收藏")
    }

    // topics a post can be filed under
    on("Public/get_subject_list") { c -> ok(c.st.rows("post_topics").filter { it.s("parent_id") == "0" }.map { it.pick("id", "title", "img_url") }) }
    on("Public/get_subject_list_second") { c ->
        val parent = c.need("parent_id", "话题分类")
        ok(c.st.rows("post_topics").filter { it.s("parent_id") == parent }.map { it.pick("id", "title", "img_url") })
    }
    on("Public/search_subject") { c ->
        val key = c.need("keyword", "搜索内容")
        ok(c.st.rows("post_topics").filter { it.s("parent_id") != "0" && key in it.s("title") }.map { it.pick("id", "title", "img_url") })
    }
}
