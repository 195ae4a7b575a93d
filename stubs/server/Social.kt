// Stand-in backend server (the app's real backend can't be had): what every kind of content shares — comments and
// replies in one table (each screen's bean is filled from one superset of fields), like and favourite toggles.
package jfjj.server

import com.google.gson.JsonObject

private val TOP = setOf("", "0", "-1", "null")

/** Top-level comments on one piece of content, newest first. */
fun Call.topComments(scope: String, target: String, itemType: String = ""): List<JsonObject> =
    st.rows("comments").filter {
        it.s("scope") == scope && it.s("target") == target && it.s("parent_id") == "0" && (itemType.isEmpty() || it.s("item_type") == itemType)
    }.newest()

/** The replies under a top-level comment, oldest first. */
fun Store.replies(commentId: String): List<JsonObject> = rows("comments").filter { it.s("parent_id") == commentId }.newest().reversed()

fun Store.comment(id: String): JsonObject = find("comments", id) ?: fail("评论不存在")

/** A comment as every comment bean reads it; top-level rows carry their first replies as reply/_child/get_child. */
fun Call.commentJson(r: JsonObject, replies: Int = 2): JsonObject {
    val author = st.user(r.s("user_id"))
    val repliedTo = st.find("comments", r.s("redirect_parent_id"))?.takeIf { it.s("id") != r.s("parent_id") }
    val replyUser = repliedTo?.let { st.user(it.s("user_id")) }
    val mine = if (uid.isNotEmpty() && uid == r.s("user_id")) 1 else 0
    val o = obj(
        "id" to r.s("id"), "user_id" to r.s("user_id"),
        "head_pic" to (author?.s("head_pic") ?: ""), "nick_name" to (author?.s("nick_name") ?: "已注销用户"),
        "comment" to r.s("comment"), "add_time" to r.s("add_time"),
        "like_number" to st.likeNumber("comment", r), "is_like" to st.isLike("comment", r.s("id"), uid),
        "is_del" to mine, "is_delete" to mine,
        "item_id" to r.s("target"), "item_type" to r.s("item_type"),
        "parent_id" to r.s("parent_id"), "redirect_parent_id" to r.s("redirect_parent_id"),
        "reply_user" to (replyUser?.s("user_id") ?: ""),
        "reply_name" to (replyUser?.s("nick_name") ?: ""), "replay_name" to (replyUser?.s("nick_name") ?: ""),
        "reply_number" to st.replies(r.s("id")).size.toString())
    if (r.s("parent_id") == "0") {
        val kids = st.replies(r.s("id")).take(replies).map { commentJson(it, 0) }
        o["reply"] = kids; o["_child"] = kids; o["get_child"] = kids
    }
    return o
}

/** Adds a comment on [target], or a reply when [replyTo] names a comment (the reply then joins that comment's thread). */
fun Call.addComment(scope: String, target: String, itemType: String, text: String, replyTo: String): Reply {
    val me = user
    if (text.isBlank()) fail("请输入评论内容")
    val parent = if (replyTo in TOP) null else st.comment(replyTo)
    if (parent == null && target.isEmpty()) fail("评论的内容不存在")
    st.insert("comments", obj(
        "scope" to (parent?.s("scope") ?: scope), "target" to (parent?.s("target") ?: target),
        "item_type" to (parent?.s("item_type") ?: itemType),
        "parent_id" to (parent?.let { if (it.s("parent_id") == "0") it.s("id") else it.s("parent_id") } ?: "0"),
        "redirect_parent_id" to (parent?.s("id") ?: "0"),
        "user_id" to me.s("user_id"), "comment" to text.trim(), "add_time" to now()))
    return done(if (parent == null) "评论成功" else "回复成功")
}

fun Call.likeComment(id: String): Reply {
    val me = user
    st.comment(id)
    return done(if (st.toggleLike("comment", id, me.s("user_id"))) "点赞成功" else "取消点赞")
}

/** Deletes one's own comment (with its replies when it is a top-level one). */
fun Call.deleteComment(id: String): Reply {
    val me = user
    val c = st.comment(id)
    if (c.s("user_id") != me.s("user_id")) fail("只能删除自己的评论")
    st.rows("comments").removeIf { it.s("id") == id || it.s("parent_id") == id }
    return done("删除成功")
}

/** Comment list rows of one thread (replies), paged. */
fun Call.replyList(commentId: String): Reply {
    st.comment(commentId)
    return ok(paged(st.replies(commentId)).map { commentJson(it, 0) })
}

fun Call.toggleLike(kind: String, target: String): Reply =
    done(if (st.toggleLike(kind, target, user.s("user_id"))) "点赞成功" else "取消点赞")

/** Favourite toggle; the row is what "my favourites" lists (type = the app's number for the kind of content). */
fun Call.toggleFavorite(kind: String, type: String, itemId: String, title: String, subjectId: String = "0", moldType: String = "", itemType: String = ""): Reply {
    val me = user.s("user_id")
    val subject = subjectId.ifEmpty { "0" }
    val old = st.favorite(me, kind, itemId, subject)
    if (old != null) { st.rows("favorites").remove(old); return done("已取消收藏") }
    st.insert("favorites", st.entry(me, kind, type, itemId, title, subject, moldType, itemType))
    return done("收藏成功")
}

/** A favourites or history row as FollowListBean / Item. */
fun entryJson(r: JsonObject) = r.pick("id", "add_time", "item_id", "item_type", "subject_id", "mold_type", "title", "type", "user_id")
    .also { it["state"] = 0; it["edit"] = 0 }

/** A user as Follow2Bean (id = that user's id, so "unfollow" with either field works). */
fun Store.userCard(id: String, viewer: String): JsonObject {
    val u = user(id)
    return obj("id" to id, "user_id" to id, "head_pic" to (u?.s("head_pic") ?: ""), "nick_name" to (u?.s("nick_name") ?: "已注销用户"),
        "sign" to (u?.s("sign") ?: ""), "is_follow" to if (follows(viewer, id)) 1 else 0)
}
