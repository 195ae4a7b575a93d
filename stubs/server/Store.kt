// Stand-in backend server (the app's real backend can't be had): the in-memory data, loaded fresh from
// seed.json on every start, and the small helpers every handler shares (request, reply, JSON building).
package jfjj.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

/** A refused call: status -1 (error shown to the user) or 99 (no or unknown token). */
class ApiError(val status: Int, message: String) : RuntimeException(message)

/** What a handler answers: `data` (null = none) and the `info` text, which is never empty. */
class Reply(val data: Any?, val info: String)

fun ok(data: Any?, info: String = "获取成功") = Reply(data, info)
fun done(info: String) = Reply(null, info)
fun fail(info: String): Nothing = throw ApiError(-1, info)

/** Handlers by "Controller/action", as the app writes them after `/Api/`. */
class Routes {
    private val map = HashMap<String, (Call) -> Reply>()
    fun on(path: String, handler: (Call) -> Reply) { map[path] = handler }
    fun find(controller: String, action: String) = map["$controller/$action"]
}

/** One request: its form/query parameters, the signed-in user (by `token`) and the data. */
class Call(val st: Store, private val params: Map<String, String>, val origin: String) {
    fun p(name: String): String = params[name]?.trim() ?: ""
    fun need(name: String, label: String): String = p(name).ifEmpty { fail("请填写$label") }
    val page: Int get() = p("p").toIntOrNull()?.takeIf { it > 0 } ?: 1
    fun <T> paged(list: List<T>, size: Int = 10): List<T> = list.drop((page - 1) * size).take(size)
    /** Values of `name[0]`, `name[1]`, … (the app puts a space after the bracket; names arrive trimmed). */
    fun indexed(name: String): List<String> =
        params.keys.mapNotNull { k -> Regex("^${Regex.escape(name)}\\[(\\d+)]$").find(k)?.let { it.groupValues[1].toInt() to k } }
            .sortedBy { it.first }.map { p(it.second) }.filter { it.isNotEmpty() }

    val viewer: JsonObject? by lazy { st.userByToken(p("token")) }
    val user: JsonObject get() = viewer ?: throw ApiError(99, if (p("token").isEmpty()) "请先登录" else "登录已失效，请重新登录")
    val uid: String get() = viewer?.s("user_id") ?: ""
}

class Store private constructor(seed: JsonObject) {
    private val tables = HashMap<String, MutableList<JsonObject>>()
    val smsCodes = HashMap<String, String>()
    val files = HashMap<String, ByteArray>()

    init {
        for ((name, value) in seed.entrySet()) if (value.isJsonArray) tables[name] = value.asJsonArray.map { it.asJsonObject }.toMutableList()
        // dates the seed gives relative to today, so the data stays current
        for (r in rows("sign_ins")) if (r.has("days_ago")) r["day"] = day(-r.n("days_ago"))
        for (r in rows("activities")) {
            r["apply_time"] = day(r.n("apply_in_days")) + " 09:00:00"
            r["start_time"] = day(r.n("start_in_days")) + " 09:00:00"
            r["end_time"] = day(r.n("start_in_days") + r.n("days")) + " 17:00:00"
        }
    }

    fun rows(table: String): MutableList<JsonObject> = tables.getOrPut(table) { mutableListOf() }
    fun find(table: String, id: String, key: String = "id"): JsonObject? = if (id.isEmpty()) null else rows(table).firstOrNull { it.s(key) == id }
    fun insert(table: String, row: JsonObject, key: String = "id"): JsonObject {
        if (row.s(key).isEmpty()) row[key] = ((rows(table).mapNotNull { it.s(key).toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()
        rows(table).add(row)
        return row
    }

    fun user(id: String) = find("users", id, "user_id")
    fun userByToken(token: String) = if (token.isEmpty()) null else rows("users").firstOrNull { it.s("token") == token }
    fun newUser(mobile: String): JsonObject = insert("users", obj(
        "mobile" to mobile, "token" to UUID.randomUUID().toString().replace("-", ""),
        "nick_name" to "家长" + (if (mobile.length >= 4) mobile.takeLast(4) else (rows("users").size + 1).toString()),
        "head_pic" to "", "true_name" to "", "sex" to "1", "birth_date" to "", "address" to "", "sign" to "", "job" to "",
        "hobby_ids" to "", "points" to "0", "wx_openid" to "", "ali_user_id" to "", "register_time" to now()), "user_id")

    // likes of anything: kind ("post", "comment", "book", …) + target id + user; counts add the seeded like_base
    fun liked(kind: String, target: String, uid: String) =
        uid.isNotEmpty() && rows("likes").any { it.s("kind") == kind && it.s("target") == target && it.s("user_id") == uid }
    fun isLike(kind: String, target: String, uid: String) = if (liked(kind, target, uid)) 1 else 0
    fun likeNumber(kind: String, row: JsonObject) =
        (row.n("like_base") + rows("likes").count { it.s("kind") == kind && it.s("target") == row.s("id") }).toString()
    fun toggleLike(kind: String, target: String, uid: String): Boolean {
        if (rows("likes").removeIf { it.s("kind") == kind && it.s("target") == target && it.s("user_id") == uid }) return false
        rows("likes").add(obj("kind" to kind, "target" to target, "user_id" to uid, "add_time" to now()))
        return true
    }

    // favourites (kind + item + subject, listed under the app's type number) and browsing history share one shape
    fun favorite(uid: String, kind: String, itemId: String, subjectId: String = "0") =
        rows("favorites").firstOrNull { it.s("user_id") == uid && it.s("kind") == kind && it.s("item_id") == itemId && it.s("subject_id") == subjectId }
    fun isFavorite(uid: String, kind: String, itemId: String, subjectId: String = "0") = if (uid.isNotEmpty() && favorite(uid, kind, itemId, subjectId) != null) 1 else 0
    fun visit(uid: String, kind: String, type: String, itemId: String, title: String, subjectId: String = "0", moldType: String = "", itemType: String = "") {
        if (uid.isEmpty()) return
        rows("history").removeIf { it.s("user_id") == uid && it.s("kind") == kind && it.s("item_id") == itemId && it.s("subject_id") == subjectId }
        insert("history", entry(uid, kind, type, itemId, title, subjectId, moldType, itemType))
    }
    fun entry(uid: String, kind: String, type: String, itemId: String, title: String, subjectId: String, moldType: String, itemType: String) = obj(
        "user_id" to uid, "kind" to kind, "type" to type, "item_id" to itemId, "subject_id" to subjectId.ifEmpty { "0" },
        "mold_type" to moldType, "item_type" to itemType, "title" to title, "add_time" to now())

    fun follows(uid: String, other: String) = rows("follows").any { it.s("user_id") == uid && it.s("follow_id") == other }

    companion object {
        fun load(): Store {
            val stream = Store::class.java.classLoader.getResourceAsStream("jfjj/server/seed.json")
                ?: error("jfjj/server/seed.json is not on the class path")
            return Store(JsonParser.parseString(stream.use { String(it.readBytes(), Charsets.UTF_8) }).asJsonObject)
        }
    }
}

// ---- JSON ----
fun JsonObject.s(k: String): String = get(k)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
fun JsonObject.n(k: String): Int = s(k).toIntOrNull() ?: s(k).toDoubleOrNull()?.toInt() ?: 0
fun JsonObject.list(k: String): List<String> = get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()
operator fun JsonObject.set(k: String, v: Any?) = add(k, json(v))
/** A copy of the named fields ("" where the row has none). */
fun JsonObject.pick(vararg keys: String): JsonObject = JsonObject().also { o -> keys.forEach { k -> o.add(k, get(k)?.deepCopy() ?: JsonPrimitive("")) } }

fun obj(vararg kv: Pair<String, Any?>): JsonObject = JsonObject().also { o -> kv.forEach { (k, v) -> o.add(k, json(v)) } }
fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> o.add(k.toString(), json(x)) } }
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(json(it)) } }
    else -> JsonPrimitive(v.toString())
}
/** Comma-joined values ("a,b," as the app sends them) as a list. */
fun splitList(s: String): List<String> = s.split(',').map { it.trim() }.filter { it.isNotEmpty() }
/** Rows sorted newest first by their numeric id. */
fun List<JsonObject>.newest(key: String = "id") = sortedByDescending { it.s(key).toIntOrNull() ?: 0 }

// ---- time ----
private fun fmt(p: String) = SimpleDateFormat(p, Locale.CHINA)
fun now(): String = fmt("yyyy-MM-dd HH:mm:ss").format(Date())
fun today(): String = day(0)
fun day(offset: Int): String = fmt("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.time)
/** A date from "yyyy-MM-dd…" or the app's "yyyy-M-d H:m", or null. */
fun parseDay(s: String): Calendar? {
    val m = Regex("^(\\d{4})-(\\d{1,2})-(\\d{1,2})").find(s.trim()) ?: return null
    val (y, mo, d) = m.destructured
    return Calendar.getInstance().apply { clear(); set(y.toInt(), mo.toInt() - 1, d.toInt()) }
}
fun normDay(s: String): String = parseDay(s)?.let { fmt("yyyy-MM-dd").format(it.time) } ?: ""
/** Whole months from `from` to `to` (with a fraction for the days), e.g. 14.5. */
fun monthsBetween(from: Calendar, to: Calendar): Double {
    var months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
    var days = to.get(Calendar.DAY_OF_MONTH) - from.get(Calendar.DAY_OF_MONTH)
    if (days < 0) { months -= 1; days += 30 }
    return months + Math.round(days / 30.0 * 10) / 10.0
}
/** "2岁3个月" style age text for a birth date, today or at [at]. */
fun ageText(birth: String, at: Calendar = Calendar.getInstance()): String {
    val b = parseDay(birth) ?: return ""
    val months = monthsBetween(b, at).toInt().coerceAtLeast(0)
    return when {
        months < 1 -> "未满月"
        months < 12 -> "${months}个月"
        months % 12 == 0 -> "${months / 12}岁"
        else -> "${months / 12}岁${months % 12}个月"
    }
}
