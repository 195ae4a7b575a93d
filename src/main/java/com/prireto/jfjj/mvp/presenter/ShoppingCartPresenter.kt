/*
 * Fetches the data for one screen from six endpoints: limited activities, partner listings, the
 * user's children, a child's topics, the parent growth plan, and child deletion. Each method posts
 * the stored login token, plus child_id where it takes one, tags the request with the Context, and
 * parses the reply through JsonCallback. Each result goes to its own view callback, so the calls
 * are independent and may finish in any order. Five methods forward the reply's data list, while
 * delChild forwards only the info message. A missing view, response or field means the view is not
 * called.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AccmpanyBaoBaoBean
import com.prireto.jfjj.bean.AccmpanyPlanBean
import com.prireto.jfjj.bean.AppointmentBean
import com.prireto.jfjj.bean.ShoppingBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.ShoppingCartContract
import com.prireto.jfjj.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ShoppingCartPresenter(context: Context) : BasePresenter<ShoppingCartContract.View>(context), ShoppingCartContract.Presenter {

    /**
     * Parses the data field as a list of AppointmentBean and hands it to the view's
     * getAppointmentData.
     */
    override fun requestAppointmentData(){//预约接口
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<Any>("https://api.example//Api/ActivityList/list_activity_limit")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<AppointmentBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<AppointmentBean>>?) {
                        if (mRootView != null)
                            success?.data?.let {
                                mRootView?.getAppointmentData(it)
                            }
                    }
                })
    }

    /**
     * Partner listings arrive as a list of ShoppingBean and go to setData.
     */
    override fun getData(){//约伴接口
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        OkGo.post<Any>("https://api.example//Api/Index/get_find_partner_list")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<ShoppingBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<ShoppingBean>>?) {

                        if (mRootView != null)
                            success?.data?.let {
                                mRootView?.setData(it)
                            }
                    }


                })
    }

    /**
     * Only the token is sent, so which children come back is decided on the server side from that
     * token; they reach the view as AccmpanyBaoBaoBean items through setUserChild.
     */
    override fun getUserChild() {
        val params=HttpParams()
        params.put("token",PreferenceUtils.getString("token"))
        OkGo.post<Any>("https://api.example//Api/Accompany/getUserChild")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<AccmpanyBaoBaoBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<AccmpanyBaoBaoBean>>?) {

                        if (mRootView != null)
                            success?.data?.let {
                                mRootView?.setUserChild(it)
                            }
                    }


                })

    }

    /**
     * child_id is sent as given, and that child's topics come back as AccmpanyPlanBean items
     * through setChildTopic.
     */
    override fun getChildTopic(child_id: String) {
        val params=HttpParams()
        params.put("token",PreferenceUtils.getString("token"))
        params.put("child_id",child_id)

        OkGo.post<Any>("https://api.example//Api/AccompanyPublic/getChildTopic")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<AccmpanyPlanBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<AccmpanyPlanBean>>?) {

                        if (mRootView != null)
                            success?.data?.let {
                                mRootView?.setChildTopic(it)
                            }
                    }


                })
    }

    /**
     * Uses the same AccmpanyPlanBean list type as getChildTopic but hands it to
     * setParentGrowthPlan, so the view can tell the two results apart by which callback fires.
     */
    override fun getParentGrowthPlan() {
        val params=HttpParams()
        params.put("token",PreferenceUtils.getString("token"))

        OkGo.post<Any>("https://api.example//Api/AccompanyPublic/getParentGrowthPlan")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<AccmpanyPlanBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<AccmpanyPlanBean>>?) {

                        if (mRootView != null)
                            success?.data?.let {
                                mRootView?.setParentGrowthPlan(it)
                            }
                    }


                })
    }

    /**
     * Only the info message of the reply is read and passed to the view's delChild, so a deletion
     * whose reply has no info never reaches the view.
     */
    override fun delChild(child_id: String) {
        val params=HttpParams()
        params.put("token",PreferenceUtils.getString("token"))
        params.put("child_id",child_id)

        OkGo.post<Any>("https://api.example//Api/Accompany/delChild")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<AccmpanyPlanBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<AccmpanyPlanBean>>?) {
                        if (mRootView != null)
                            success?.info?.let {
                                mRootView?.delChild(it)
                            }
                    }


                })
    }
}
