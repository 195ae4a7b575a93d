// Stand-in backend server (the app's real backend can't be had): sign-in (SMS code, WeChat, Alipay), the profile,
// follows, favourites, history, check-ins, messages, version, about and the upload credentials.
package jfjj.server

import com.google.gson.JsonObject
import java.util.Calendar
import java.util.Random
import java.util.UUID

private val random = Random()
private val PHONE = Regex("^1\\d{10}$")

private fun Call.checkCode(mobile: String, code: String) {
    if (code.isEmpty()) fail("请输入验证码")
    if (st.smsCodes[mobile] != code) fail("验证码错误")
    st.smsCodes.remove(mobile)
}

private fun login(u: JsonObject) = obj("mobile" to u.s("mobile"), "token" to u.s("token"), "user_id" to u.s("user_id"))

/** A third-party sign-in: the account holding that id, or a new one without a phone (the app then binds one). */
private fun Call.thirdParty(field: String, id: String): Reply {
    val u = st.rows("users").firstOrNull { it.s(field) == id } ?: st.newUser("").also { it[field] = id }
    return ok(login(u), "登录成功")
}

private fun Store.age(birth: String): String {
    val b = parseDay(birth) ?: return ""
    return (monthsBetween(b, Calendar.getInstance()).toInt() / 12).toString() + "岁"
}

fun Routes.account() {
    on("Public/sms_code") { c ->
        val mobile = c.p("mobile")
        if (!PHONE.matches(mobile)) fail("请输入正确的手机号")
        val owner = c.st.find("users", mobile, "mobile")
        when (c.p("type")) {
            "2" -> if (owner != null) fail("该手机号已被绑定")
            "3" -> if (owner == null || (c.viewer != null && c.uid != owner.s("user_id"))) fail("原手机号不正确")
        }
        val code = (100000 + random.nextInt(900000)).toString()
        c.st.smsCodes[mobile] = code
        // Unlike a real SMS service, this stub sends no text message and only prints the six-digit
        // code to the server's console, so a tester must read it from there before calling
        // Public/login or User/changeMobile.
        println("[stand-in server] SMS code for $mobile: $code")
        done("验证码已发送")
    }
    on("Public/login") { c ->
        val mobile = c.p("mobile")
        if (!PHONE.matches(mobile)) fail("请输入正确的手机号")
        c.checkCode(mobile, c.p("sms_code"))
        ok(login(c.st.find("users", mobile, "mobile") ?: c.st.newUser(mobile)), "登录成功")
    }
    on("Public/wechat_login") { c -> c.thirdParty("wx_openid", "wx_" + c.need("wx_code", "微信授权码")) }
    on("Public/ali_login") { c ->
        val id = "ali_" + c.need("ali_code", "支付宝授权码")
        val me = c.viewer
        if (me == null) c.thirdParty("ali_user_id", id) else {
            if (c.st.rows("users").any { it.s("ali_user_id") == id && it !== me }) fail("该支付宝已绑定其他账号")
            me["ali_user_id"] = id
            ok(login(me), "绑定成功")
        }
    }
    on("Public/one_click_login") { c ->
        c.need("loginToken", "一键登录凭证")
        fail("本机号码一键登录暂不可用，请使用验证码登录")
    }
    on("Public/infoStr") { _ ->
        ok("apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT&biz_type=openservice" +
            "&method=alipay.open.auth.sdk.code.get&pid=2088000000000000&product_id=APP_FAST_LOGIN&scope=kuaijie" +
            "&target_id=${System.currentTimeMillis()}&sign_type=RSA2&sign=${UUID.randomUUID()}")
    }
    on("User/bindWeChat") { c ->
        val me = c.user
        val id = "wx_" + c.need("wx_code", "微信授权码")
        if (c.st.rows("users").any { it.s("wx_openid") == id && it !== me }) fail("该微信已绑定其他账号")
        me["wx_openid"] = id
        done("绑定成功")
    }
    on("User/changeMobile") { c ->
        val me = c.user
        val mobile = c.p("mobile")
        if (!PHONE.matches(mobile)) fail("请输入正确的手机号")
        if (c.p("old_mobile").isNotEmpty() || c.p("old_sms_code").isNotEmpty()) {
            if (c.p("old_mobile") != me.s("mobile")) fail("原手机号不正确")
            c.checkCode(me.s("mobile"), c.p("old_sms_code"))
        }
        if (c.st.rows("users").any { it.s("mobile") == mobile && it !== me }) fail("该手机号已被绑定")
        c.checkCode(mobile, c.p("sms_code"))
        me["mobile"] = mobile
        done("绑定成功")
    }

    on("User/getUserBase") { c ->
        val me = c.user
        val id = me.s("user_id")
        val posts = c.st.rows("posts").filter { it.s("user_id") == id }
        ok(obj(
            "user_id" to id, "mobile" to me.s("mobile"), "head_pic" to me.s("head_pic"), "nick_name" to me.s("nick_name"),
            "points" to me.s("points"), "age" to c.st.age(me.s("birth_date")),
            "browsing_num" to c.st.rows("history").count { it.s("user_id") == id }.toString(),
            "favorite_num" to c.st.rows("favorites").count { it.s("user_id") == id }.toString(),
            "question_num" to c.st.rows("consults").count { it.s("user_id") == id }.toString(),
            "show_url" to "{server}/Api/Public/get_article_info/article_id/7",
            "follow_number" to c.st.rows("follows").count { it.s("user_id") == id }.toString(),
            "fans_number" to c.st.rows("follows").count { it.s("follow_id") == id }.toString(),
            "ali_user_id" to me.s("ali_user_id"), "wx_openid" to me.s("wx_openid"),
            "recommend_all_num" to posts.size.toString(),
            "recommend_num" to posts.count { it.s("is_draft") != "1" }.toString(),
            "recommend_draft_num" to posts.count { it.s("is_draft") == "1" }.toString(),
            "like_num" to c.st.rows("likes").count { it.s("kind") == "post" && it.s("user_id") == id }.toString()))
    }
    on("User/getUserInfo") { c ->
        val me = c.user
        val hobbies = splitList(me.s("hobby_ids")).mapNotNull { c.st.find("hobbies", it)?.s("hobby_name") }
        ok(me.pick("address", "birth_date", "head_pic", "hobby_ids", "job", "sign", "mobile", "nick_name", "points", "register_time",
            "sex", "token", "true_name", "user_id", "wx_openid", "ali_user_id").also {
            it["age"] = c.st.age(me.s("birth_date")); it["hobbys"] = hobbies.joinToString(" ")
            it["disabled"] = "0"; it["status"] = "1"; it["password"] = ""; it["pay_password"] = ""
            it["last_login_ip"] = "127.0.0.1"; it["register_ip"] = "127.0.0.1"; it["last_login_time"] = now()
            it["user_name"] = me.s("mobile")
        })
    }
    on("User/editUserInfo") { c ->
        val me = c.user
        val nick = c.need("nick_name", "昵称")
        if (nick.length > 20) fail("昵称不能超过20个字")
        val birth = c.p("birth_date")
        if (birth.isNotEmpty() && parseDay(birth) == null) fail("出生日期格式不正确")
        me["nick_name"] = nick
        for (k in listOf("true_name", "head_pic", "address", "sign", "job")) if (c.p(k).isNotEmpty() || k == "true_name") me[k] = c.p(k)
        if (birth.isNotEmpty()) me["birth_date"] = normDay(birth)
        if (c.p("sex") in setOf("1", "2")) me["sex"] = c.p("sex")
        done("保存成功")
    }
    on("User/getHobbyList") { c ->
        val mine = splitList(c.user.s("hobby_ids"))
        ok(c.st.rows("hobbies").map { h -> h.pick("id", "hobby_name", "hobby_img", "sort").also { it["is_selected"] = if (h.s("id") in mine) 1 else 0 } })
    }
    on("User/editUserHobby") { c ->
        val me = c.user
        val ids = splitList(c.p("hobby_ids")).filter { c.st.find("hobbies", it) != null }.distinct()
        if (ids.isEmpty()) fail("请至少选择一个兴趣")
        me["hobby_ids"] = ids.joinToString(",", ",", ",")
        done("保存成功")
    }
    on("User/feedBack") { c ->
        val me = c.user
        val text = c.need("comment", "反馈内容")
        c.st.insert("feedback", obj("user_id" to me.s("user_id"), "mobile" to c.p("mobile").ifEmpty { me.s("mobile") }, "comment" to text, "add_time" to now()))
        done("感谢您的反馈")
    }

    on("User/sign_in") { c ->
        val me = c.user
        if (c.st.rows("sign_ins").any { it.s("user_id") == me.s("user_id") && it.s("day") == today() }) fail("今天已经签到过了，明天再来吧")
        c.st.insert("sign_ins", obj("user_id" to me.s("user_id"), "day" to today()))
        me["points"] = (me.n("points") + 5).toString()
        done("签到成功，积分+5")
    }
    on("User/sign_in_data") { c ->
        val me = c.user
        val days = c.st.rows("sign_ins").filter { it.s("user_id") == me.s("user_id") }.map { it.s("day") }.toSet()
        var streak = 0
        var d = if (today() in days) 0 else -1
        while (day(d) in days) { streak++; d-- }
        val month = today().substring(0, 7)
        val cal = Calendar.getInstance()
        ok(obj("is_sign" to if (today() in days) 1 else 0, "sign_number" to streak.toString(),
            "month" to "${cal.get(Calendar.YEAR)}年${cal.get(Calendar.MONTH) + 1}月",
            "sign_list" to days.filter { it.startsWith(month) }.sorted().map { obj("day" to it.substring(8).toInt()) }))
    }

    on("User/is_follow") { c ->
        val me = c.user.s("user_id")
        val other = c.need("user_id", "关注的用户")
        if (other == me) fail("不能关注自己")
        if (c.st.user(other) == null) fail("用户不存在")
        if (c.st.rows("follows").removeIf { it.s("user_id") == me && it.s("follow_id") == other }) done("已取消关注")
        else { c.st.rows("follows").add(obj("user_id" to me, "follow_id" to other, "add_time" to now())); done("关注成功") }
    }
    on("User/my_follow") { c ->
        val me = c.user.s("user_id")
        ok(c.paged(c.st.rows("follows").filter { it.s("user_id") == me }.reversed()).map { c.st.userCard(it.s("follow_id"), me) })
    }
    on("User/my_fans") { c ->
        val me = c.user.s("user_id")
        ok(c.paged(c.st.rows("follows").filter { it.s("follow_id") == me }.reversed()).map { c.st.userCard(it.s("user_id"), me) })
    }
    on("User/getUserFavorite") { c ->
        val me = c.user.s("user_id")
        ok(c.paged(c.st.rows("favorites").filter { it.s("user_id") == me }.newest()).map(::entryJson))
    }
    on("User/delUserFavorite") { c ->
        val me = c.user.s("user_id")
        val ids = splitList(c.p("ids")).ifEmpty { fail("请选择要删除的收藏") }
        val n = c.st.rows("favorites").count { it.s("user_id") == me && it.s("id") in ids }
        c.st.rows("favorites").removeIf { it.s("user_id") == me && it.s("id") in ids }
        if (n == 0) fail("收藏不存在") else done("已删除${n}条收藏")
    }
    on("User/getBrowsingHistory") { c ->
        val me = c.user.s("user_id")
        ok(c.paged(c.st.rows("history").filter { it.s("user_id") == me }.newest()).map(::entryJson))
    }
    on("User/delBrowsingHistory") { c ->
        val me = c.user.s("user_id")
        val ids = splitList(c.p("ids")).ifEmpty { fail("请选择要删除的记录") }
        val n = c.st.rows("history").count { it.s("user_id") == me && it.s("id") in ids }
        c.st.rows("history").removeIf { it.s("user_id") == me && it.s("id") in ids }
        if (n == 0) fail("记录不存在") else done("已删除${n}条记录")
    }

    // messages: to one user or to everyone ("0"), in three lists (0 notices, 1 to-dos: record_id names the consult,
    // 2 activities); reading a list marks what it showed as read
    fun Call.messages() = st.rows("messages").filter { it.s("user_id") == "0" || it.s("user_id") == uid }
    fun Call.unread(type: String? = null) = messages().count { m ->
        (type == null || m.s("list") == type) && st.rows("message_reads").none { it.s("message_id") == m.s("id") && it.s("user_id") == uid }
    }
    on("Push/get_index_push_number") { c -> c.user; ok(obj("number" to c.unread())) }
    on("Push/get_push_number") { c -> c.user; ok(obj("first" to c.unread("0"), "second" to c.unread("1"), "third" to c.unread("2"))) }
    on("Push/get_push_list") { c ->
        val me = c.user.s("user_id")
        val rows = c.paged(c.messages().filter { it.s("list") == c.p("type").ifEmpty { "0" } }.newest())
        val out = rows.map { m ->
            val read = c.st.rows("message_reads").any { it.s("message_id") == m.s("id") && it.s("user_id") == me }
            m.pick("id", "type", "title", "desc", "url", "record_id", "add_time").also { it["status"] = if (read) "1" else "0" }
        }
        rows.forEach { m -> if (c.st.rows("message_reads").none { it.s("message_id") == m.s("id") && it.s("user_id") == me })
            c.st.rows("message_reads").add(obj("message_id" to m.s("id"), "user_id" to me)) }
        ok(out)
    }

    on("Public/getVersion") { c ->
        val type = c.p("type").ifEmpty { "1" }
        val v = c.st.rows("versions").filter { it.s("version_type") == type }.newest().firstOrNull() ?: fail("暂无版本信息")
        ok(v.pick("id", "version", "version_desc", "version_ios", "version_link", "version_link_ios", "version_type", "add_time"))
    }
    on("Public/getStartAd") { c ->
        ok(c.st.rows("banners").firstOrNull { it.s("place") == "start" }?.s("swiper_img") ?: fail("暂无启动广告"))
    }
    on("Public/getAboutUs") { c ->
        val page = c.st.find("pages", "2", "article_id") ?: fail("关于我们暂未设置")
        ok(obj("article_id" to page.s("article_id"), "content" to page.s("content")))
    }
    on("Vod/getSTSToken") { c ->
        c.user
        ok(obj("accessKeyId" to "STS.standin" + random.nextInt(1000000), "accessKeySecret" to UUID.randomUUID().toString().replace("-", ""),
            "securityToken" to UUID.randomUUID().toString(), "expiration" to day(1) + "T00:00:00Z"))
    }
}
