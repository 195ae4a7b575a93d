// Stand-in for the app's backend server and its object store, which can't be had (shared/GUIDE.md, "The stand-in
// backend server"). Plain JDK HttpServer: routes on the path alone, answers {status, info, data}, keeps its data in
// memory (Store, seeded from seed.json). Any PUT stores its body under its path; a GET of that path serves it back,
// a DELETE removes it. A GET under /media/img/ that no PUT has filled (the seed's pictures) gets a plain placeholder:
// a 320×240 PNG of one solid colour taken from the file's name, drawn here by javax.imageio.
package jfjj.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

object StandInServer {
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null
    @Volatile var store: Store? = null
        private set
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val routes = Routes().apply { account(); recommend(); family(); books(); accompany(); consult() }

    /** Starts on [port] (0 = any free one) with a fresh copy of the seed; returns "http://127.0.0.1:PORT". */
    @Synchronized fun start(port: Int = 0): String {
        stop()
        val st = Store.load()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
        server.executor = executor
        server.createContext("/") { ex -> handle(ex, st) }
        server.start()
        http = server; pool = executor; store = st
        return "http://127.0.0.1:${server.address.port}"
    }

    @Synchronized fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        http = null; pool = null; store = null
    }

    /** The last SMS code sent to [phone] and not used yet. */
    fun smsCode(phone: String): String? = store?.let { synchronized(it) { it.smsCodes[phone] } }

    /** A copy of what [table] holds now (for tests to see what a call stored). */
    fun rows(table: String): List<JsonObject> = store?.let { synchronized(it) { it.rows(table).map { r -> r.deepCopy() } } } ?: emptyList()

    private fun handle(ex: HttpExchange, st: Store) {
        try {
            // the raw request target: "//Api/…" would otherwise parse as an authority
            val raw = ex.requestURI.toString()
            val path = normalise(decode(raw.substringBefore('?').substringBefore('#')))
            val body = ex.requestBody.readBytes()
            val method = ex.requestMethod.uppercase()
            val segs = path.split('/').filter { it.isNotEmpty() }
            val isApi = segs.firstOrNull().equals("api", ignoreCase = true)
            val stored = synchronized(st) {
                when (method) { "PUT" -> { st.files[path] = body; body }; "DELETE" -> st.files.remove(path); else -> st.files[path] }
            }
            when {
                method == "PUT" -> send(ex, 200, "text/plain; charset=utf-8", "OK".toByteArray())
                method == "DELETE" -> send(ex, if (stored != null) 204 else 404, "text/plain; charset=utf-8", ByteArray(0))
                method == "GET" && stored != null -> send(ex, 200, contentType(path), stored)
                isApi && segs.size >= 5 && segs[1].equals("Public", true) && segs[2].equals("get_article_info", true) ->
                    html(ex, synchronized(st) { articlePage(st, segs[4]) })
                isApi && segs.size >= 5 && segs[1].equals("Public", true) && segs[2].equals("share_activity_detail", true) ->
                    html(ex, synchronized(st) { activityPage(st, segs[4]) })
                segs.size == 3 && segs[0] == "share" -> html(ex, synchronized(st) { sharePage(st, segs[1], segs[2]) })
                method == "GET" && path.startsWith("/media/img/") -> send(ex, 200, "image/png", placeholder(path))
                method == "GET" && !isApi && segs.isNotEmpty() -> send(ex, 404, "text/plain; charset=utf-8", "没有这个文件".toByteArray())
                else -> api(ex, st, segs, isApi, params(ex, raw, body))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { send(ex, 500, "text/plain; charset=utf-8", (e.toString()).toByteArray()) }
        } finally {
            ex.close()
        }
    }

    private fun api(ex: HttpExchange, st: Store, segs: List<String>, isApi: Boolean, params: Map<String, String>) {
        val origin = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${ex.localAddress.port}")
        val out = JsonObject()
        val handler = if (isApi && segs.size >= 3) routes.find(segs[1], segs[2]) else null
        if (segs.isEmpty()) {
            out.addProperty("status", 1); out.addProperty("info", "服务正常")
        } else if (handler == null) {
            out.addProperty("status", -1); out.addProperty("info", "接口不存在：/" + segs.joinToString("/"))
        } else try {
            val reply = synchronized(st) { handler(Call(st, params, origin)) }
            out.addProperty("status", 1); out.addProperty("info", reply.info.ifEmpty { "操作成功" })
            if (reply.data != null) out.add("data", json(reply.data))
        } catch (e: ApiError) {
            out.addProperty("status", e.status); out.addProperty("info", e.message.orEmpty().ifEmpty { "操作失败" })
        }
        // links to the server itself are written "{server}/…" in the data
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).replace("{server}", origin).toByteArray())
    }

    /** Collapses repeated "/", trims spaces around the path. */
    fun normalise(path: String): String = path.trim().replace(Regex("/+"), "/").trimEnd().ifEmpty { "/" }

    private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")

    private fun params(ex: HttpExchange, raw: String, body: ByteArray): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        if ('?' in raw) form(raw.substringAfter('?'), out)
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (type.startsWith("multipart/", ignoreCase = true)) multipart(type, body, out)
        else if (body.isNotEmpty()) form(String(body, Charsets.UTF_8), out)
        return out
    }

    private fun form(s: String, out: MutableMap<String, String>) {
        for (pair in s.split('&')) {
            val k = URLDecoder.decode(pair.substringBefore('='), "UTF-8").trim()
            if (k.isNotEmpty()) out[k] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
    }

    private fun multipart(type: String, body: ByteArray, out: MutableMap<String, String>) {
        val boundary = type.substringAfter("boundary=", "").trim('"').ifEmpty { return }
        for (part in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1)?.trim() ?: continue
            if ("filename=" in head) continue
            out[name] = String(part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
        }
    }

    private fun contentType(path: String) = when (path.substringAfterLast('.', "").lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "mp4" -> "video/mp4"
        "mp3" -> "audio/mpeg"
        "apk" -> "application/vnd.android.package-archive"
        "html" -> "text/html; charset=utf-8"
        else -> "application/octet-stream"
    }

    /** A 320×240 PNG of one solid colour, the hue taken from the hash of [path]. */
    private fun placeholder(path: String): ByteArray {
        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        val rgb = Color.HSBtoRGB((path.hashCode() and 0xffff) / 65536f, 0.45f, 0.85f)
        image.setRGB(0, 0, 320, 240, IntArray(320 * 240) { rgb }, 0, 320)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun html(ex: HttpExchange, page: Pair<String, String>?) {
        val (title, body) = page ?: ("页面不存在" to "<p>没有找到这篇内容。</p>")
        val doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">" +
            "<title>$title</title></head><body><h3>$title</h3>$body</body></html>"
        send(ex, if (page == null) 404 else 200, "text/html; charset=utf-8", doc.toByteArray())
    }

    private fun articlePage(st: Store, id: String) = st.find("pages", id, "article_id")?.let { it.s("title") to it.s("content") }

    private fun activityPage(st: Store, id: String) = st.find("activities", id)?.let {
        it.s("activity_name") to "<p>${it.s("start_time")} 至 ${it.s("end_time")}</p><p>${it.s("address")}</p>${it.s("content")}"
    }

    /** The share link of a piece of content: "/share/{kind}/{id}". */
    private fun sharePage(st: Store, kind: String, id: String): Pair<String, String>? {
        val (table, title, content) = when (kind) {
            "article" -> Triple("family_articles", "article_name", "article_content")
            "section" -> Triple("sections", "section_name", "section_content")
            "video" -> Triple("family_videos", "title", "desc")
            "post" -> Triple("posts", "title", "content")
            "book" -> Triple("books", "name", "content")
            "acc" -> Triple("acc_articles", "article_title", "article_content")
            "consult" -> Triple("consults", "title", "content")
            "topic" -> Triple("topic_videos", "title", "desc")
            else -> return null
        }
        return st.find(table, id)?.let { it.s(title) to "<div>${it.s(content)}</div>" }
    }
}

/** `mvn -q compile exec:java -Dexec.mainClass=jfjj.server.StandInServerKt -Dexec.args=8080` */
fun main(args: Array<String>) {
    val address = StandInServer.start(args.getOrNull(0)?.toIntOrNull() ?: 8080)
    println("stand-in server: $address  (signed-in seed user: phone 13800000000, token seed-token)")
    Thread.currentThread().join()
}
