/*
 * Shows one consultation fetched by the id passed in the intent: its question, attached images and
 * the list of answers, all reloaded by pull-to-refresh. initData builds a single RecyclerView
 * adapter with two header views and a footer, and getHead and getHead2 keep the header widgets and
 * the image adapter in fields that setData later fills from the presenter's result. setData2 and
 * setData3 show the presenter's message and reload the whole detail. start builds the follow-up
 * and share popups, which are opened from answer buttons and the right title icon. The presenter
 * is attached when the object is built and detached in onDestroy.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.ConsultingDetailAdapter
import com.prireto.jfjj.adapter.ImageAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Answer
import com.prireto.jfjj.bean.CousultingBean
import com.prireto.jfjj.mvp.contract.ConsultingServiceDetailContract
import com.prireto.jfjj.mvp.presenter.ConsultingServiceDetailPresenter
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.PaymentUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_consulting_service_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ConsultingServiceDetailActivity : BaseActivity(), ConsultingServiceDetailContract.View {
    private val mPresenter: ConsultingServiceDetailPresenter by lazy { ConsultingServiceDetailPresenter(this) } //presenter

    init {
        // Reading mPresenter here forces the lazy presenter to be created as soon as the activity
        // object is constructed.
        mPresenter.attachView(this)
    }

    /**
     * Relies on initData having run, because adapter and adapter2 are lateinit and the header
     * TextViews stay null until getHead inflates them.
     */
    override fun setData(info: CousultingBean) {
        problem?.text = info.title
        title2 = info.title
        share_url = info.share_url
        name?.text = info.nick_name
        time?.text = info.add_time
        content?.text = info.content
        // The cast only succeeds if answer_list is an ArrayList at runtime; the list is kept so it
        // can be handed to the adapter below.
        list = info.answer_list as ArrayList<Answer>
        // consult_id comes from the response, and it is what the solve, follow-up and answer
        // requests send.
        consult_id = info.id
        // With is_img 0 the placeholder image and text are shown; with 1 the images are loaded
        // into the grid and the placeholder is hidden; any other value hides the placeholder
        // without loading images.
        if (info.is_img==0){
            nm_image?.visibility = View.VISIBLE
            nm_text?.visibility = View.VISIBLE
        } else if (info.is_img==1){
            adapter2.setNewData(info.consult_img_list)
            nm_image?.visibility = View.GONE
            nm_text?.visibility = View.GONE
        } else {
            nm_image?.visibility = View.GONE
            nm_text?.visibility = View.GONE
        }
        // Stops the refresh indicator started by autoRefresh or a pull.
        refreshLayout.finishRefresh()
        adapter.setNewData(list)
    }

    override fun setData2(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        getNet()
    }

    override fun setData3(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        getNet()
        // Unlike setData2, this also closes the follow-up popup and calls setNUll on its dialog.
        xDialog?.dismiss()
        dialog3?.setNUll()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_consulting_service_detail
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "咨询详情"
        iv_right.onClick {
            xDialog2?.show()
        }
    }

    override fun initData() {
        refreshLayout.setOnRefreshListener {
            getNet()
            // finishRefresh(2000) closes the indicator after two seconds even if no data arrives;
            // setData may close it earlier.
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(false)
        }
        // Must be set before autoRefresh, because getNet sends ids; a missing extra becomes the
        // string "null".
        ids = intent.getStringExtra("id").toString()
        // Triggers the refresh listener above, which issues the first load.
        refreshLayout.autoRefresh()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = ConsultingDetailAdapter(list)
        // Header order matters: the question header comes first and the image grid second, above
        // the answers.
        adapter.addHeaderView(getHead())
        adapter.addHeaderView(getHead2())
        adapter.setFooterView(getFoot())
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, position ->

        }
        // position indexes adapter.data, so the clicked answer is taken from the same list the
        // adapter shows.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val answer: Answer = (adapter.data)[position] as Answer
            when (view.id) {
                // The work extra joins hospital and position with a space, for example
                // hospital_name "A" and position "B" give "A B".
                R.id.tw -> startActivity<SubmitQuestionsActivity>("head" to answer.img_url, "name" to answer.name, "doctor_id" to answer.doctor_id, "work" to answer.hospital_name + " " + answer.position)
                R.id.yjj -> {
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    params.put("consult_id", consult_id)
                    // Sends consult_id from the last loaded detail, not the intent's ids.
                    mPresenter.getData2("/Api/Consult/change_solve", params)
                }
                R.id.zhuiwen -> {
                    xDialog?.show()
                }
            }
        }
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("consult_id", ids)
        mPresenter.getData("/Api/Consult/get_consult_info", params)
    }

    lateinit var adapter: ConsultingDetailAdapter
    var list2: ArrayList<String> = arrayListOf()
    lateinit var adapter2: ImageAdapter
    private fun getHead2(): View {
        val view: View = View.inflate(this, R.layout.zx_head2, null)
        val rv = view.findViewById<RecyclerView>(R.id.rv2)
        // Images are laid out three per row; a tap opens the full list in LookBigImgActivity
        // starting at the tapped index.
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter2 = ImageAdapter(list2)
        adapter2.bindToRecyclerView(rv)
        adapter2.setOnItemClickListener { adapter, view, position ->
            startActivity<LookBigImgActivity>("imgBeen" to adapter.data, "position" to position)
        }
        return view
    }

    var info_tv: TextView? = null
    private fun getFoot(): View {
        val view = View.inflate(this, R.layout.zx_foot, null)
        info_tv = view.findViewById(R.id.info_tv)
        return view
    }

    var problem: TextView? = null
    var name: TextView? = null
    var time: TextView? = null
    var content: TextView? = null
    var nm_text: TextView? = null
    var nm_image: ImageView? = null
    private fun getHead(): View {
        val view = View.inflate(this, R.layout.zx_head, null)
        problem = view.findViewById(R.id.problem)
        name = view.findViewById(R.id.name)
        nm_image = view.findViewById(R.id.nm_image)
        nm_text = view.findViewById(R.id.nm_text)
        time = view.findViewById(R.id.time)
        content = view.findViewById(R.id.content)
        return view
    }

    var list: ArrayList<Answer> = arrayListOf()
    var ids: String = ""
    var consult_id: String = ""
    var share_url: String = ""
    var title2: String = ""
    /**
     * dialog3 holds the follow-up input and xDialog is the popup that wraps it; dialog4 and
     * xDialog2 form the same pair for sharing.
     */
    private var dialog3: CommunityDetailDialog? = null
    private var xDialog: BasePopupView? = null

    private var dialog4: ShareDialog? = null
    private var xDialog2: BasePopupView? = null

    override fun start() {
        // The callback receives the follow-up text and posts it together with consult_id.
        dialog3 = CommunityDetailDialog(this) { s ->  //s--追问内容
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("consult_id", consult_id)
            params.put("answer", s)
            mPresenter.getData3("/Api/Consult/create_answer", params)
        }
        xDialog = XPopup.Builder(this)
                .setPopupCallback(object : SimpleCallback() {
                })
                .hasShadowBg(true)
                .moveUpToKeyboard(true)
                .asCustom(dialog3)
        // The share popup is closed first; choice "2" and "3" call wxShareALl with false and true
        // as the last argument, and any other value only closes it.
        dialog4 = ShareDialog(this) { s ->
            xDialog2?.dismiss()
            when (s) {
                "2" -> PaymentUtil.wxShareALl(this, share_url, title2, "", false)
                "3" -> PaymentUtil.wxShareALl(this, share_url, title2, "", true)
            }
        }
        xDialog2 = XPopup.Builder(this)
                .setPopupCallback(object : SimpleCallback() {
                })
                .hasShadowBg(true)
                .moveUpToKeyboard(true)
                .asCustom(dialog4)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with attachView in init.
        mPresenter.detachView()
    }
}
