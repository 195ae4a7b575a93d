/*
 * Builds the settings screen: initView sets the title and the installed version, and initData
 * wires the rows. The version row asks SettingPresenter for /Api/Public/getVersion, and the
 * presenter answers through one of the two setData overloads. A VersionBean leads either to the
 * update dialog or to a "latest version" toast, and a String is shown as a toast. Signing out
 * clears the login, deletes the push alias and restarts at LoginActivity in a new task.
 */
package com.prireto.jfjj.ui.activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.prireto.jfjj.R
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.VersionBean
import com.prireto.jfjj.mvp.contract.SettingContract
import com.prireto.jfjj.mvp.presenter.SettingPresenter
import com.prireto.jfjj.util.JpushUtil
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 设置: account & security, version check, about us, and signing out.
 */
class SettingActivity : BaseActivity(), SettingContract.View {

    /**
     * Built on first use in init and released in onDestroy.
     */
    private val mPresenter by lazy { SettingPresenter(this) }
    private var versionName = ""

    init {
        // Created and attached at construction; onDestroy detaches it.
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_setting

    override fun initView() {
        tv_title.text = "设置"
        iv_left.onClick {
            finish()
        }
        // Kept in a field because setData compares the server version against it. It is "" when
        // the package lookup fails.
        versionName = getAppVersionName()
        tv_version.text = versionName
    }

    override fun initData() {
        security.onClick {
            startActivity<SecurityActivity>()
        }
        about.onClick {
            startActivity<AboutActivity>()
        }
        check_version.onClick {
            val params = HttpParams()
            params.put("type", 1)
            mPresenter.getData("/Api/Public/getVersion", params)
        }
        tv_logout.onClick {
            // The alias is the user's id, so it is read before logout clears the stored user.
            val alias = LoginUtils.getUser()?.user_id
            LoginUtils.logout()
            JpushUtil.delAlias(alias)
            val intent = intentFor<LoginActivity>()
            // CLEAR_TASK only takes effect together with NEW_TASK. Together they empty the back
            // stack, so Back from the login screen cannot return to signed-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun start() {
    }

    // Same comparison as MainActivity's: a non-blank link and a server version above the
    // installed versionName, compared part by part as whole numbers.
    override fun setData(info: VersionBean) {
        try {
            // Example: server "1.2.10" against installed "1.2.9" stops at the first pair that
            // differs, (10, 9), so newer is true. Server "1.2.0" against "1.2" has no differing
            // pair, so the longer server list decides and newer is true. A part that isn't a
            // number, or an empty versionName, throws here and ends in the toast below.
            val server = info.version.split(".").map { it.toInt() }
            val installed = versionName.split(".").map { it.toInt() }
            val newer = server.zip(installed).firstOrNull { it.first != it.second }
                ?.let { it.first > it.second } ?: (server.size > installed.size)
            if (info.version_link.isNotBlank() && newer) {
                getDialogDate(info)
                // Returning skips the "latest version" toast.
                return
            }
        } catch (e: java.lang.Exception) {

        }
        // Reached when the server version isn't newer, when the link is blank, or when parsing
        // failed.
        toast("已是最新版本")
    }

    override fun setData(info: String) {
        toast(info)
    }

    // MainActivity's update dialog; accepting opens the version's link.
    private fun getDialogDate(bean: VersionBean) {
        val v: View = LayoutInflater.from(this).inflate(R.layout.item_customts3, null)
        val tv: TextView = v.findViewById(R.id.tv_yes)
        val tv2: TextView = v.findViewById(R.id.tv_no)
        val tv3: TextView = v.findViewById(R.id.text_info)
        val tv4: TextView = v.findViewById(R.id.info)
        val version = bean.version
        tv3.text = "发现新版本$version"
        tv4.text = bean.version_desc
        val dialog2 = android.app.AlertDialog.Builder(this).create()
        // The transparent window background lets the inflated layout's own shape show.
        dialog2.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog2.setView(v)
        tv.onClick {
            dialog2.dismiss()
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = Uri.parse(bean.version_link)
            startActivity(intent)
        }
        tv2.onClick {
            dialog2.dismiss()
        }
        dialog2.show()
    }

    private fun getAppVersionName(): String {
        var versionName = ""
        try {
            // The package name is written out here, so the lookup fails if the app's id differs,
            // and the method then returns "".
            val pi = packageManager.getPackageInfo("com.prireto.jfjj", 0)
            versionName = pi.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (TextUtils.isEmpty(versionName)) "" else versionName
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPause to mark this screen's session for analytics.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
