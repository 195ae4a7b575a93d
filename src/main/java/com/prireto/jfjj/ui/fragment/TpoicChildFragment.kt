/*
 * Shows the entries for the id passed in the arguments and lets the user pick one to hand back to
 * the host activity. The list is requested once in lazyLoad, with no paging or refresh, and
 * setData replaces it, showing the empty view when nothing comes back. A tap puts the item's title
 * and id into an Intent, sets RESULT_OK and finishes the activity.
 */
package com.prireto.jfjj.ui.fragment

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.TopicChildAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.TpoicChildBean
import com.prireto.jfjj.mvp.contract.TpoicChildContract
import com.prireto.jfjj.mvp.presenter.TpoicChildPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_tpoic_child.*

class TpoicChildFragment : BaseFragment(), TpoicChildContract.View {

    private val mPresenter: TpoicChildPresenter by lazy { TpoicChildPresenter(requireActivity()) }
    private val adapter: TopicChildAdapter by lazy { TopicChildAdapter() }
    @set:JvmName("setId")
    var id_2=""

    override fun getLayoutId(): Int =R.layout.fragment_tpoic_child

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("身高曲线")
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("身高曲线")
    }
    override fun initView() {
        mPresenter.attachView(this)
        // arguments!! throws if there are no arguments; a missing "id" gives "".
        id_2= arguments!!.getString("id","")
        rv.layoutManager= LinearLayoutManager(requireActivity());
        rv.adapter=adapter
        adapter.setOnItemClickListener{
            _,_,i ->
            run {
                val title=adapter.data[i].title
                val id=adapter.data[i].id
                val intent=Intent()
                intent.putExtra("title",title)
                intent.putExtra("id",id)
                // activity!! throws if the fragment is detached when the tap arrives.
                activity!!.setResult(Activity.RESULT_OK,intent)
                activity!!.finish()
            }
        }

    }
    override fun lazyLoad() {
        mPresenter.getData(id_2)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun setData(info: List<TpoicChildBean>) {
        adapter.setNewData(info)
        if (info.isEmpty()) adapter.emptyView=emptyView
    }
}
