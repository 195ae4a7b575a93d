/*
 * Loads two kinds of content for a view: a list of HomeFamilyBean items and a single
 * AriticleInfoBean. Both requests post the given params to an address built by
 * StringUrlUtils.addString. Each passes the data field of the parsed BaseResponse to the view, to
 * setData and setData2 respectively.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AriticleInfoBean
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.BlendContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import java.util.ArrayList

class BlendPresenter(context: Context) : BasePresenter<BlendContract.View>(context), BlendContract.Presenter {

    /**
     * The request runs asynchronously, so the view is called later from onSuccess, not from this
     * method.
     */
    override fun getData(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<ArrayList<HomeFamilyBean>>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ArrayList<HomeFamilyBean>>>(mContext) {
                    override fun onSuccess(body: BaseResponse<ArrayList<HomeFamilyBean>>?) {
                        // An absent data field, a null body or a detached view ends the call
                        // silently; an empty list is still passed on.
                        if (mRootView != null && body != null) {
                            body.data?.let { mRootView?.setData(it) }
                        }
                    }
                })
    }

    /**
     * Same flow as getData, but the payload is one object instead of a list, so setData2 gets a
     * single bean.
     */
    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<AriticleInfoBean>>(StringUrlUtils.addString(url))
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<AriticleInfoBean>>(mContext) {
                    override fun onSuccess(body: BaseResponse<AriticleInfoBean>?) {
                        if (mRootView != null && body != null) {
                            body.data?.let { mRootView?.setData2(it) }
                        }
                    }
                })
    }


}
