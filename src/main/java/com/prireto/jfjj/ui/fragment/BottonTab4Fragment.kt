/*
 * Shows a consulting tab: one list of consult items with two headers on top, a search box, two
 * 5-column category grids and two entry links, then a topic card. Three requests go through
 * ClassifyPresenter, and their replies come back in setData, setData2 and setData3. Those
 * callbacks write into adapter1, adapter2 and the header views, so lazyLoad must build the headers
 * before any reply arrives. update() starts all three requests. Refresh and load-more page through
 * the list using the counter p and the shared list3.
 */
package com.prireto.jfjj.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.Tab3Adapter
import com.prireto.jfjj.adapter.Tab4SortAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.Child
import com.prireto.jfjj.bean.ProblemSortBean
import com.prireto.jfjj.bean.ProblemsListBean
import com.prireto.jfjj.bean.SpecialBean
import com.prireto.jfjj.mvp.contract.ClassifyContract
import com.prireto.jfjj.mvp.presenter.ClassifyPresenter
import com.prireto.jfjj.ui.activity.ConsultingServiceActivity
import com.prireto.jfjj.ui.activity.ConsultingServiceDetailActivity
import com.prireto.jfjj.ui.activity.MechanismActivity
import com.prireto.jfjj.ui.activity.SeachProblemActivity
import com.prireto.jfjj.ui.activity.SortDetailActivity
import com.prireto.jfjj.ui.activity.Tab4VideoActivity
import com.prireto.jfjj.util.LoginUtils
import com.prireto.jfjj.util.XImage
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.fragment_classify.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class BottonTab4Fragment : BaseFragment(), ClassifyContract.View {
    lateinit var adapter: Tab3Adapter
    lateinit var adapter1: Tab4SortAdapter
    lateinit var adapter2: Tab4SortAdapter
    var bt: TextView? = null
    var iv_iamge: ImageView? = null
    var text: TextView? = null
    var time: TextView? = null
    /**
     * Id of the topic last delivered to setData2; it is empty until then and is sent to
     * Tab4VideoActivity when the topic card is tapped.
     */
    var  section_id=""
    /**
     * Holds every loaded page of consult items; it is the same list passed to Tab3Adapter, so it
     * is cleared and appended in place.
     */
    var list3 = ArrayList<ProblemsListBean>()
    /**
     * Built on first use, which happens in initView through attachView.
     */
    private val mPresenter: ClassifyPresenter by lazy {
        ClassifyPresenter(requireActivity())
    }

    override fun setData(info: ArrayList<ProblemSortBean>) {

        // Expects at least two categories and uses only the children of the first two, replacing
        // list1 and list2 with the reply's own lists.
        list1 = info[0]._child
        list2 = info[1]._child
        adapter1.setNewData(list1)
        adapter2.setNewData(list2)
    }

    override fun setData2(info: SpecialBean) {
        // The safe calls do nothing if getHead3 has not yet assigned these views.
        bt?.text = info?.name
        text?.text = info?.cover_name
        time?.text = info?.add_time
        section_id=info.id
        XImage.loadImage(iv_iamge, info?.img_url, 1)
    }

    override fun setData3(info: ArrayList<ProblemsListBean>) {


        // Page 1 means a refresh, so earlier pages are dropped before the new items are appended.
        if (p == 1) {

            refreshLayout.finishRefresh()
            list3.clear()
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page steps p back and stops load-more, so p points at the last page
            // that had data; for example, if p = 3 returns nothing, p becomes 2.
            if (info.size == 0) {
                p = p - 1
                refreshLayout.setEnableLoadMore(false);
            }
        }
        list3.addAll(info)

        // Passing list3 again redraws the whole list from the merged pages.
        adapter.setNewData(list3)
    }

    override fun initView() {
        mPresenter.attachView(this)

    }

    override fun lazyLoad() {
        iv_left.visibility = View.GONE

        tv_title.text = "咨询"

        rv.layoutManager = LinearLayoutManager(requireActivity())

        adapter = Tab3Adapter(list3)
        // Headers show in the order they are added: the category header first, then the topic
        // card, then the items.
        adapter.addHeaderView(getHead())
        adapter.addHeaderView(getHead3())
        adapter.bindToRecyclerView(rv)

        adapter.setOnItemClickListener { adapter, view, position ->

            var bean= adapter.data[position] as ProblemsListBean
            startActivity<ConsultingServiceDetailActivity>("id" to bean.id)

        }
        // Resetting p to 1 makes setData3 clear list3, and load-more is turned back on after an
        // empty page or short list turned it off.
        refreshLayout.setOnRefreshListener { refreshlayout ->

            p = 1

            getNet3()
            refreshLayout.finishRefresh(2000)
            refreshLayout.setEnableLoadMore(true);

        };
        // For example, 7 loaded items means no request and load-more is disabled, while 20 items
        // raises p and fetches the next page.
        refreshLayout.setOnLoadMoreListener { refreshlayout ->

            val size1 = list3.size

            // less than a full page loaded, so there is nothing more to fetch
            if (size1 < 10) {

                refreshLayout.setEnableLoadMore(false);

            } else {
                p = p + 1

                getNet3()

            }

            // Ends the load-more animation after two seconds whether or not the reply has arrived.
            refreshLayout.finishLoadMore(2000)
        };
    }

    /**
     * Requests page p with the user's token, and the reply goes to setData3.
     */
    private fun getNet3() {

        val params = HttpParams()

        params.put("token", LoginUtils?.getUser()?.token)
        params.put("p", p)

        mPresenter.getData3("/Api/Index/get_consult_list", params)
    }

    /**
     * Requests the category tree, and the reply goes to setData.
     */
    private fun getNet() {
        val params = HttpParams()

        params.put("token", LoginUtils?.getUser()?.token)

        mPresenter.getData("/Api/Index/get_consult", params)
    }

    var list1 = ArrayList<Child>()
    var list2 = ArrayList<Child>()
    var ids = ""
    /**
     * Creates adapter1 and adapter2, so this must run before setData uses them.
     */
    private fun getHead(): View {
        var head = View.inflate(requireActivity(), R.layout.head_tab4, null)

        var rv = head.findViewById<RecyclerView>(R.id.rv)
        var rv4 = head.findViewById<RecyclerView>(R.id.rv4)

        var ll = head.findViewById<ConstraintLayout>(R.id.ll)

        var ll2 = head.findViewById<ConstraintLayout>(R.id.ll2)

        var et_seach = head.findViewById<TextView>(R.id.et_seach)

        et_seach.onClick {

            startActivity<SeachProblemActivity>()

        }
        rv.layoutManager = GridLayoutManager(requireActivity(), 5)

        rv4.layoutManager = GridLayoutManager(requireActivity(), 5)


        adapter1 = Tab4SortAdapter(list1)
        adapter2 = Tab4SortAdapter(list2)
        adapter1.bindToRecyclerView(rv)
        adapter2.bindToRecyclerView(rv4)


        ll.onClick {
            startActivity<ConsultingServiceActivity>("hospital_id" to "")
        }

        ll2.onClick {

            startActivity<MechanismActivity>()
        }

        // Both grids open the same detail screen, using the tapped child's name as its title and
        // its id as the category id.
        adapter1.setOnItemClickListener { adapter, view, position ->

            var bean=adapter.data[position] as Child

            startActivity<SortDetailActivity>("bt" to bean.name,"cate_id" to bean.id)
        }

        adapter2.setOnItemClickListener { adapter, view, position ->

            var bean=adapter.data[position] as Child

            startActivity<SortDetailActivity>("bt" to bean.name,"cate_id" to bean.id)
        }
        return head

    }

    /**
     * Stores the card's views in fields so setData2 can fill them in later.
     */
    private fun getHead3(): View {
        var head = View.inflate(requireActivity(), R.layout.head3_tab4, null)


         bt = head.findViewById<TextView>(R.id.bt)
         text = head.findViewById<TextView>(R.id.text)
         time = head.findViewById<TextView>(R.id.time)
         var ll = head.findViewById<ConstraintLayout>(R.id.ll_all)

        ll.onClick {

          startActivity<Tab4VideoActivity>("section_id" to section_id)
        }



        iv_iamge = head.findViewById<ImageView>(R.id.iv_iamge)
        return head
    }

    override fun getLayoutId(): Int = R.layout.fragment_classify


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * autoRefresh fires the refresh listener, which sets p to 1 and calls getNet3, so this only
     * works after lazyLoad has set up refreshLayout.
     */
    fun update() {
        getNet()
        getNet2()
        refreshLayout.autoRefresh()
    }

    /**
     * Requests the featured topic, and the reply goes to setData2.
     */
    private fun getNet2() {

        val params = HttpParams()
        params.put("token", LoginUtils?.getUser()?.token)

        mPresenter.getData2("/Api/Index/get_consult_topic", params)
    }


    internal var  permission = arrayOf(

        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")



}
