/*
 * Shows a three-column grid of hobbies fetched for the logged-in user, lets the user toggle each
 * one, and saves the selected ids. Both requests go through InterestPresenter, which calls back
 * into setData: the list overload fills the grid, and the String overload shows a message and
 * closes the screen. The field list and the adapter share one ArrayList, so a toggle made by
 * position changes exactly the row that is shown.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.InterestAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.Interest
import com.prireto.jfjj.mvp.contract.InterestContract
import com.prireto.jfjj.mvp.presenter.InterestPresenter
import com.prireto.jfjj.util.LoginUtils
import com.lzy.okgo.model.HttpParams
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_interest.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

/**
 * 兴趣爱好activity
 */
class InterestActivity : BaseActivity(), InterestContract.View {
    private val mPresenter: InterestPresenter by lazy { InterestPresenter(this) }
    lateinit var list:ArrayList<Interest>
    lateinit var adapter: InterestAdapter

    /**
     * Runs at construction, so list already exists when initView hands it to the adapter.
     */
    init {
        mPresenter.attachView(this)
        list = ArrayList();
    }
    /**
     * Replaces list with the fetched items and gives that same object to the adapter, which keeps
     * the position-based toggles in step with the grid.
     */
    override fun setData(info: ArrayList<Interest>) {
        list = info;
        adapter.setNewData(list)
    }

    override fun setData(info: String) {
        toast(info)
        finish()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "兴趣爱好"
        tv_right.text = "保存"
        tv_right.visibility = View.VISIBLE
        rv.layoutManager = GridLayoutManager(this, 3);
        adapter = InterestAdapter(list);
        adapter.bindToRecyclerView(rv);
        adapter.setOnItemClickListener { adapter, view, position ->
            var bean:Interest = adapter.getData().get(position) as Interest;
            // Flips is_selected between 0 and 1; any value other than 0 becomes 0.
            if (bean.is_selected==0){
                list.get(position).is_selected=1;
            }else{
                list.get(position).is_selected=0;
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
        var params= HttpParams();
        var us=LoginUtils.getUser();
        params.put("token",us?.token);
        mPresenter.getData("/Api/User/getHobbyList",params);
    }

    override fun start() {
        tv_right.onClick {
            // Builds a comma-wrapped id string: selected ids 3 and 7 give ",3,7,". If nothing is
            // selected the string stays "," and the save is refused with a toast.
            var hob=","
            for (interest in list){
                if(interest.is_selected==1){
                    hob+=interest.id+",";
                }
            }
            if (hob ==","){
                toast("请勾选兴趣在提交")
                return@onClick
            }
            var params=HttpParams();
            var us=LoginUtils.getUser();
            params.put("token",us?.token);
            params.put("hobby_ids",hob);
            mPresenter.getData2("/Api/User/editUserHobby",params)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView();
    }

    override fun layoutId(): Int = R.layout.activity_interest
}
