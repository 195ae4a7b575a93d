/*
 * Loads one child record by id and saves a child's details through a second endpoint, reporting
 * back to the view. getData fills the view with a ChildInfoBean. addBaobao posts the edited fields
 * and passes the server's info message to setBaobao, or calls error() when the request fails. Both
 * calls read the login token from preferences at request time and tag the request with mContext.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.ChildInfoBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.AddBaobaoContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 添加宝宝
 */
class AddBaobaoPresenter(context: Context) : BasePresenter<AddBaobaoContract.View>(context), AddBaobaoContract.Presenter {
    override fun getData(id: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))//登录token
        params.put("child_id", id)
        OkGo.post<BaseResponse<ChildInfoBean>>("https://portal.example//Api/Accompany/getChildInfo").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ChildInfoBean>>(mContext) {

            // getData has no onError override, so a failed lookup never reaches the view.
            override fun onSuccess(response: BaseResponse<ChildInfoBean>?) {
                if (mRootView != null && response != null) {
                    response.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }

        })
    }

    /**
     * This method serves both add and edit. With an empty id the server receives no id field. With
     * a non-empty one it receives it, so id "12" sends id=12. An empty child_img likewise leaves
     * the avatar field out instead of sending an empty value.
     */
    override fun addBaobao(child_name: String, child_sex: String, child_birth: String, id: String,child_img: String) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))//登录token
        params.put("child_name", child_name)//宝宝姓名
        params.put("child_sex", child_sex)//宝宝性别
        params.put("child_birth", child_birth)//宝宝生日
        if (id.isNotEmpty()){
            params.put("id", id)//宝宝id
        }
        if (child_img.isNotEmpty()){
            params.put("child_img", child_img)//宝宝头像
        }
        OkGo.post<BaseResponse<Void>>("https://portal.example//Api/Accompany/editChild").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

            override fun onSuccess(response: BaseResponse<Void>?) {
                if (mRootView != null && response != null) {
                    response.info?.let {
                        mRootView?.setBaobao(it)
                    }
                }
            }

            // super.onError runs first so that JsonCallback's own error handling still happens.
            // The view is then notified through error().
            override fun onError(response: com.lzy.okgo.model.Response<BaseResponse<Void>>?) {
                super.onError(response)
                if (mRootView != null){
                    mRootView?.error()
                }
            }

        })
    }
}
