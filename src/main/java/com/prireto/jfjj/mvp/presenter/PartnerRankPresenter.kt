/*
 * Loads the partner list and gives it to the attached view. The request carries no parameters, not
 * even the token.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.ShoppingBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.PartnerRankContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class PartnerRankPresenter(context: Context) : BasePresenter<PartnerRankContract.View>(context), PartnerRankContract.Presenter {

    override fun getData() {
        // This params object stays empty and is passed only to complete the builder call.
        val params = HttpParams()
        OkGo.post<BaseResponse<MutableList<ShoppingBean?>?>?>("https://apply.example//Api/Index/get_partner_list").tag(mContext).params(params).execute(object :
            JsonCallback<BaseResponse<MutableList<ShoppingBean?>?>?>(mContext) {

            override fun onSuccess(success: BaseResponse<MutableList<ShoppingBean?>?>?) {

                if (mRootView == null) {
                    return
                }
                if (success != null) {
                    // The list with nullable elements is cast to List<ShoppingBean> for the view.
                    // If data is null, the view gets nothing.
                    success!!.data?.let { mRootView?.setData(it as List<ShoppingBean>) }
                    // 将数据传给View显示
                }
            }


        })
    }
}
