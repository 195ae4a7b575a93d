// Stand-in backend server (the app's real backend can't be had): the home page's family content — categories,
// regions, articles (video, audio, text, rich), subjects with their sections, mixed subjects, family videos — with its
// likes, favourites, comments and search; and the family book corner.
package jfjj.server

import com.google.gson.JsonObject

private fun Store.subtree(table: String, id: String): Set<String> =
    if (id.isEmpty() || id == "0") emptySet() else setOf(id) + rows(table).filter { it.s("parent_id") == id }.map { it.s("id") }.toSet()

/** The `type` favourites and history file family content under (the app routes 1, 2 and 4): article, subject, mixed subject. */
private fun dataType(subject: JsonObject?) = when { subject == null -> "1"; subject.s("mold_type") == "8" -> "4"; else -> "2" }

private fun Store.sectionsOf(subject: String) = rows("sections").filter { it.s("subject_id") == subject }.sortedBy { it.n("section_sort") }

/** One row of a home-page list (HomeFamilyBean) for an article, a subject or a family video. */
private fun Store.homeItem(kind: String, r: JsonObject): JsonObject {
    val o = r.pick("id", "type_id", "add_time", "is_recommend", "sort", "region_id", "module_type").also {
        it["data_type"] = dataType(if (kind == "subject") r else null)
        it["item_category_id"] = r.s("category_id"); it["item_id"] = r.s("id"); it["item_url"] = r.s("id")
        it["item_type"] = "2"; it["subject_type"] = ""; it["is_show"] = "0"; it["_child"] = emptyList<Any>()
        it["item_link"] = r.s("item_link"); it["duration_time"] = r.s("duration_time"); it["item_audio"] = ""; it["item_video_article"] = ""
    }
    when (kind) {
        "article" -> {
            o["mold_type"] = r.s("mold_type"); o["item_title"] = r.s("article_name"); o["item_img"] = r.list("article_img")
            o["item_audio"] = r.s("article_audio"); o["item_source"] = r.s("article_sourse"); o["item_img_desc"] = r.s("article_intro")
            o["item_video_article"] = r.s("article_url")
        }
        "subject" -> {
            val sections = sectionsOf(r.s("id"))
            o["mold_type"] = r.s("mold_type"); o["item_title"] = r.s("subject_name"); o["item_img"] = listOf(r.s("subject_img"))
            o["item_source"] = r.s("source"); o["item_img_desc"] = r.s("subject_intro"); o["subject_type"] = r.s("subject_type")
            o["is_show"] = r.s("is_show"); o["item_type"] = "1"
            // a video subject opens on its first section
            if (r.s("mold_type") == "0" && r.s("subject_type") == "1") o["item_id"] = sections.firstOrNull()?.s("id") ?: r.s("id")
            o["_child"] = sections.take(6).mapIndexed { i, s ->
                obj("id" to s.s("id"), "item_id" to s.s("id"), "item_title" to s.s("section_name"), "item_img" to (s.list("section_img").firstOrNull() ?: ""),
                    "item_img_desc" to s.s("section_intro"), "number" to "第${i + 1}集", "data_type" to dataType(r),
                    "is_show" to r.n("is_show"), "subject_type" to r.s("subject_type"), "add_time" to s.s("add_time"))
            }
        }
        else -> {
            o["mold_type"] = "7"; o["item_title"] = r.s("title"); o["item_img"] = listOf(r.s("video_url_thumb"))
            o["item_source"] = r.s("source"); o["item_img_desc"] = r.s("desc"); o["item_video_article"] = r.s("video_url")
        }
    }
    return o
}

/** Everything the home lists show, newest first. */
private fun Store.feed(): List<JsonObject> =
    (rows("family_articles").map { homeItem("article", it) } + rows("subjects").map { homeItem("subject", it) } +
        rows("family_videos").filter { it.s("type_id").isNotEmpty() }.map { homeItem("video", it) })
        .sortedWith(compareByDescending<JsonObject> { it.s("add_time") }.thenByDescending { it.n("id") })

private fun Store.article(id: String) = find("family_articles", id) ?: fail("文章不存在")
private fun Store.section(id: String) = find("sections", id) ?: fail("内容不存在")

/** Likes and favourites of home items: item_type "1" is a subject section, "2" an article. */
private fun Store.itemTitle(itemType: String, id: String): Pair<String, String>? =
    if (itemType == "1") find("sections", id)?.let { it.s("section_name") to it.s("mold_type") }
    else (find("family_articles", id) ?: find("sections", id))?.let { (it.s("article_name").ifEmpty { it.s("section_name") }) to it.s("mold_type") }

fun Routes.family() {
    on("Family/getFamilyCategory") { c ->
        val type = c.need("type_id", "栏目")
        val all = c.st.rows("family_categories").filter { it.s("type_id") == type }.sortedBy { it.n("sort") }
        ok(all.filter { it.s("parent_id") == "0" }.map { top ->
            top.pick("id", "parent_id", "category_name", "category_img", "sort", "type_id", "region_status").also {
                it["status"] = "1"; it["state"] = 0
                it["_child"] = all.filter { k -> k.s("parent_id") == top.s("id") }.map { k ->
                    k.pick("id", "parent_id", "category_name", "category_img", "sort", "type_id").also { x -> x["status"] = "1" }
                }
            }
        })
    }
    on("Family/getFamilyRecommendList") { c ->
        val cats = c.st.subtree("family_categories", c.p("item_category_id"))
        ok(c.paged(c.st.feed().filter { it.s("type_id") == c.p("type_id") && (cats.isEmpty() || it.s("item_category_id") in cats) }))
    }
    on("Family/getFamilyRecommendModuleList") { c ->
        val cats = c.st.subtree("family_categories", c.p("item_category_id"))
        val size = c.p("limit").toIntOrNull()?.takeIf { it > 0 } ?: 10
        ok(c.paged(c.st.feed().filter {
            it.s("type_id") == c.p("type_id") && (cats.isEmpty() || it.s("item_category_id") in cats) &&
                (c.p("module_type").isEmpty() || it.s("module_type") == c.p("module_type"))
        }, size))
    }
    on("Family/getFamilyCategoryList") { c ->
        val cats = c.st.subtree("family_categories", c.p("category_id"))
        val regions = c.st.subtree("regions", c.p("town_id").ifEmpty { c.p("district_id") })
        ok(c.paged(c.st.feed().filter { (cats.isEmpty() || it.s("item_category_id") in cats) && (regions.isEmpty() || it.s("region_id") in regions) }))
    }
    on("Family/getMixedSubjectList") { c ->
        val subject = c.st.find("subjects", c.need("subject_id", "专题")) ?: fail("专题不存在")
        ok(c.paged(c.st.sectionsOf(subject.s("id"))).map { s ->
            s.pick("id", "add_time", "mold_type").also {
                it["item_id"] = subject.s("id"); it["item_title"] = s.s("section_name"); it["item_img"] = s.list("section_img")
                it["item_link"] = s.s("section_link"); it["item_audio"] = s.s("section_audio"); it["item_source"] = s.s("section_source")
                it["item_img_desc"] = s.s("section_intro"); it["item_video_article"] = s.s("section_url"); it["data_type"] = dataType(subject)
                it["item_category_id"] = subject.s("category_id"); it["item_type"] = "1"; it["item_url"] = s.s("id")
                it["subject_type"] = subject.s("subject_type"); it["is_show"] = "0"; it["is_recommend"] = "0"; it["duration_time"] = ""
                it["sort"] = s.s("section_sort"); it["_child"] = emptyList<Any>()
            }
        })
    }
    on("Family/getHomeRegion") { c ->
        val parent = c.p("parent_id").ifEmpty { "0" }
        ok(c.st.rows("regions").filter { it.s("parent_id") == parent }.map { it.pick("id", "parent_id", "region_name", "region_img") })
    }
    on("Family/getHomeRegionList") { c ->
        ok(c.st.rows("regions").filter { it.s("parent_id") == "0" }.map { r ->
            r.pick("id", "parent_id", "region_name", "region_img").also {
                it["state"] = 0
                it["_child"] = c.st.rows("regions").filter { k -> k.s("parent_id") == r.s("id") }.map { k -> k.pick("id", "parent_id", "region_name", "region_img") }
            }
        })
    }

    on("Family/getArticleDetail") { c ->
        val a = c.st.article(c.need("item_id", "文章"))
        a["view_num"] = a.n("view_num") + 1
        c.st.visit(c.uid, "family", dataType(null), a.s("id"), a.s("article_name"), "0", a.s("mold_type"), "2")
        ok(a.pick("id", "add_time", "article_audio", "article_content", "article_img", "article_name", "article_intro", "article_sourse",
            "article_type", "article_url", "category_id", "view_num", "mold_type").also {
            it["is_data"] = "0"; it["status"] = "1"; it["item_id"] = a.s("id"); it["item_type"] = "2"
            it["like_num"] = c.st.likeNumber("fam2", a); it["is_like"] = c.st.isLike("fam2", a.s("id"), c.uid)
            it["is_favorite"] = c.st.isFavorite(c.uid, "family", a.s("id")); it["share_url"] = "{server}/share/article/" + a.s("id")
        })
    }
    on("Family/getSubjectArticleInfo") { c ->
        val s = c.st.find("subjects", c.need("item_id", "专题")) ?: fail("专题不存在")
        ok(s.pick("id", "add_time", "category_id", "subject_img", "subject_intro", "subject_name", "subject_type", "type", "is_recommend").also {
            it["is_data"] = "0"; it["status"] = "1"
        })
    }
    on("Family/getSubjectArticleList") { c ->
        val s = c.st.find("subjects", c.need("subject_id", "专题")) ?: fail("专题不存在")
        ok(c.paged(c.st.sectionsOf(s.s("id"))).map { x ->
            x.pick("id", "add_time", "section_img", "section_name", "mold_type", "section_link", "subject_id").also { it["subject_type"] = s.s("subject_type") }
        })
    }
    fun Call.section(id: String, favorite: Boolean): JsonObject {
        val x = st.section(id)
        val s = st.find("subjects", x.s("subject_id"))
        x["view_num"] = x.n("view_num") + 1
        st.visit(uid, "family", dataType(s ?: x), x.s("id"), x.s("section_name"), x.s("subject_id"), x.s("mold_type"), "1")
        return x.pick("id", "add_time", "section_audio", "section_content", "section_img", "section_name", "section_sort", "section_source",
            "section_intro", "section_url", "subject_id", "view_num", "mold_type").also {
            it["item_id"] = x.s("id"); it["item_type"] = "1"; it["status"] = "1"; it["subject_type"] = s?.s("subject_type") ?: ""
            it["like_num"] = st.likeNumber("fam1", x); it["is_like"] = st.isLike("fam1", x.s("id"), uid)
            if (favorite) it["is_favorite"] = st.isFavorite(uid, "family", x.s("id"), x.s("subject_id"))
            it["share_url"] = "{server}/share/section/" + x.s("id")
        }
    }
    on("Family/getSubjectArticleDetail") { c -> ok(c.section(c.need("section_id", "内容"), true)) }
    on("Family/getSubjectSectionVideoInfo") { c -> ok(c.section(c.need("section_id", "内容"), false)) }
    on("Family/getSubjectVideoInfoList") { c ->
        val current = c.st.section(c.need("item_id", "内容"))
        val subject = c.st.find("subjects", current.s("subject_id"))
        ok(c.st.sectionsOf(current.s("subject_id")).mapIndexed { i, x ->
            x.pick("id", "add_time", "section_img", "section_name", "subject_id").also {
                it["numeral"] = (i + 1).toString(); it["subject_type"] = subject?.s("subject_type") ?: ""
                it["state"] = if (x.s("id") == current.s("id")) 1 else 0
            }
        })
    }

    on("Family/addHomeDataItemLike") { c ->
        val type = c.p("item_type").ifEmpty { "2" }
        val id = c.need("item_id", "内容")
        c.st.itemTitle(type, id) ?: fail("内容不存在")
        c.toggleLike("fam$type", id)
    }
    on("Family/addFavorite") { c ->
        val id = c.need("item_id", "内容")
        val subject = c.p("subject_id").ifEmpty { "0" }
        val (title, mold) = c.st.itemTitle(if (subject == "0") "2" else "1", id) ?: fail("内容不存在")
        val dataType = c.p("type").takeUnless { it.isEmpty() || it == "null" }
            ?: dataType(c.st.find("subjects", subject))
        c.toggleFavorite("family", dataType, id, c.p("title").ifEmpty { title }, subject, mold, "2")
    }
    on("Family/addHomeDataComment") { c ->
        val id = c.p("item_id")
        val type = c.p("item_type").ifEmpty { if (c.st.find("family_articles", id) != null) "2" else "1" }
        if (c.p("redirect_parent_id") in setOf("", "0", "-1")) c.st.itemTitle(type, id) ?: fail("内容不存在")
        c.addComment("family", id, type, c.p("comment"), c.p("redirect_parent_id"))
    }
    on("Family/getHomeDataCommentList") { c ->
        ok(c.paged(c.topComments("family", c.need("item_id", "内容"), c.p("item_type"))).map { c.commentJson(it) })
    }
    on("Family/getHomeDataCommentListChild") { c -> c.replyList(c.p("comment_id")) }
    on("Family/getHomeDataCommentListChildTitle") { c -> ok(c.commentJson(c.st.comment(c.p("comment_id")), 0)) }
    on("Family/addHomeDataCommentLike") { c -> c.likeComment(c.p("comment_id")) }
    on("Family/del_comment") { c -> c.deleteComment(c.p("comment_id")) }

    // search over the home content, with the user's history
    on("Family/searchPage") { c ->
        val mine = c.st.rows("search_history").filter { it.s("user_id") == c.uid && c.uid.isNotEmpty() }.newest()
        ok(obj("hot" to c.st.rows("hot_words").map { it.pick("id", "search_name", "add_time") },
            "list" to mine.distinctBy { it.s("search_name") }.take(10).map { it.pick("id", "search_name", "add_time") }))
    }
    on("Family/getSearchRecord") { c ->
        val key = c.need("search_name", "搜索内容")
        if (c.uid.isNotEmpty() && c.page == 1) {
            c.st.rows("search_history").removeIf { it.s("user_id") == c.uid && it.s("search_name") == key }
            c.st.insert("search_history", obj("user_id" to c.uid, "search_name" to key, "add_time" to now()))
        }
        ok(c.paged(c.st.feed().filter { key in it.s("item_title") || key in it.s("item_img_desc") }))
    }
    on("Family/delSearchRecord") { c ->
        val me = c.user.s("user_id")
        c.st.rows("search_history").removeIf { it.s("user_id") == me }
        done("已清空搜索记录")
    }
}

fun Routes.books() {
    fun Store.book(id: String) = find("books", id) ?: fail("书籍不存在")
    fun bookRow(b: JsonObject) = b.pick("id", "img_url", "author", "add_time", "name")
    fun Store.banners(place: String) = rows("banners").filter { it.s("place") == place }
        .map { it.pick("swiper_category", "swiper_img", "swiper_name", "swiper_url").also { b -> b["real_name"] = it.s("swiper_name"); b["img_url"] = it.s("swiper_img") } }

    on("Index/get_family_book_new") { c ->
        val books = c.st.rows("books").sortedByDescending { it.s("add_time") }
        ok(obj("banner_list_1" to c.st.banners("book_top"), "banner_list_2" to c.st.banners("book"),
            "book_info" to bookRow(books.firstOrNull { it.s("is_week") == "1" } ?: books.first()),
            // the screen shows list 1 under 每周绘本, 2 under 父母读物, 3 under 少儿童书 (the book list types 3, 1, 2)
            "book_list_1" to books.filter { it.s("list") == "3" }.take(6).map(::bookRow),
            "book_list_2" to books.filter { it.s("list") == "1" }.take(6).map(::bookRow),
            "book_list_3" to books.filter { it.s("list") == "2" }.take(6).map(::bookRow)))
    }
    on("Index/get_family_book_list") { c ->
        val type = c.p("type").ifEmpty { "0" }
        ok(c.paged(c.st.rows("books").filter { type == "0" || it.s("list") == type }.sortedByDescending { it.s("add_time") }).map(::bookRow))
    }
    on("FamilyBook/get_family_book_info") { c ->
        val b = c.st.book(c.need("book_id", "书籍"))
        b["click_count"] = b.n("click_count") + 1
        c.st.visit(c.uid, "book", "9", b.s("id"), b.s("name"))
        ok(b.pick("id", "add_time", "author", "click_count", "content", "img_url", "audio_url", "name").also {
            it["share_url"] = "{server}/share/book/" + b.s("id"); it["like_number"] = c.st.likeNumber("book", b)
            it["is_like"] = c.st.isLike("book", b.s("id"), c.uid); it["is_favorite"] = c.st.isFavorite(c.uid, "book", b.s("id"))
        })
    }
    on("FamilyBook/is_like") { c -> c.toggleLike("book", c.st.book(c.need("book_id", "书籍")).s("id")) }
    on("FamilyBook/is_favorite") { c -> c.st.book(c.need("book_id", "书籍")).let { c.toggleFavorite("book", "9", it.s("id"), it.s("name")) } }
    on("FamilyBook/comment") { c -> c.addComment("book", c.st.book(c.need("book_id", "书籍")).s("id"), "", c.p("comment"), c.p("redirect_parent_id")) }
    on("FamilyBook/get_family_book_comment_list") { c ->
        ok(c.paged(c.topComments("book", c.st.book(c.need("book_id", "书籍")).s("id"))).map { c.commentJson(it) })
    }
    on("FamilyBook/get_family_book_comment_info") { c -> ok(c.commentJson(c.st.comment(c.p("comment_id")), 0)) }
    on("FamilyBook/get_family_book_comment_reply") { c -> c.replyList(c.p("comment_id")) }
    on("FamilyBook/is_comment_like") { c -> c.likeComment(c.p("comment_id")) }
    on("FamilyBook/delete_comment") { c -> c.deleteComment(c.p("comment_id")) }

    // family videos
    fun Store.video(id: String) = find("family_videos", id) ?: fail("视频不存在")
    on("FamilyBook/get_family_video_list") { c ->
        val type = c.p("type")
        ok(c.paged(c.st.rows("family_videos").filter { type.isEmpty() || type == "0" || it.s("type") == type }.newest())
            .map { it.pick("id", "add_time", "source", "title", "item_source", "video_url", "video_url_thumb") })
    }
    on("FamilyBook/get_family_video_info") { c ->
        val v = c.st.video(c.need("family_video_id", "视频"))
        v["click_count"] = v.n("click_count") + 1
        c.st.visit(c.uid, "video", "10", v.s("id"), v.s("title"), "0", "7")
        ok(v.pick("id", "add_time", "click_count", "desc", "source", "title", "video_url", "video_url_thumb").also {
            it["share_url"] = "{server}/share/video/" + v.s("id"); it["like_number"] = c.st.likeNumber("video", v)
            it["is_like"] = c.st.isLike("video", v.s("id"), c.uid); it["is_favorite"] = c.st.isFavorite(c.uid, "video", v.s("id"))
        })
    }
    on("FamilyBook/is_like_family_video") { c -> c.toggleLike("video", c.st.video(c.need("family_video_id", "视频")).s("id")) }
    on("FamilyBook/is_favorite_family_video") { c ->
        c.st.video(c.need("family_video_id", "视频")).let { c.toggleFavorite("video", "10", it.s("id"), it.s("title"), "0", "7") }
    }
    on("FamilyBook/comment_family_video") { c ->
        val id = c.p("family_video_id").ifEmpty { c.p("item_id") }
        if (c.p("redirect_parent_id") in setOf("", "0", "-1")) c.st.video(id)
        c.addComment("video", id, "", c.p("comment"), c.p("redirect_parent_id"))
    }
    on("FamilyBook/get_family_video_comment_list") { c ->
        ok(c.paged(c.topComments("video", c.st.video(c.need("family_video_id", "视频")).s("id"))).map { c.commentJson(it) })
    }
    on("FamilyBook/get_family_video_comment_info") { c -> ok(c.commentJson(c.st.comment(c.p("comment_id")), 0)) }
    on("FamilyBook/get_family_video_comment_reply") { c -> c.replyList(c.p("comment_id")) }
    on("FamilyBook/is_comment_like_family_video") { c -> c.likeComment(c.p("comment_id")) }
    on("FamilyBook/delete_family_video_comment") { c -> c.deleteComment(c.p("comment_id")) }
}
