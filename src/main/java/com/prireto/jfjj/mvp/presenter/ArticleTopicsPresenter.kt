/*
 * Fetches article data from paths that the caller supplies. getData expects a list of
 * DamilyArtucleBean and getData2 a single AriticleInfoBean, and each result goes to its own view
 * callback. The caller builds the HttpParams, so this presenter adds no token of its own. Each
 * path passes through StringUrlUtils.addString before the post.
 */
package com.prireto.jfjj.mvp.presenter

import android.content.Context

import com.prireto.jfjj.DamilyArtucleBean
import com.prireto.jfjj.base.BasePresenter
import com.prireto.jfjj.bean.AriticleInfoBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.mvp.contract.ArticleTopicsContract
import com.prireto.jfjj.util.StringUrlUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * 文章专题
 */
class ArticleTopicsPresenter(context: Context) : BasePresenter<ArticleTopicsContract.View>(context), ArticleTopicsContract.Presenter {
    override fun getData(url: String, params: HttpParams) {
        // The caller's params object is posted as is, so any token or paging fields must already
        // be in it.
        OkGo.post<BaseResponse<ArrayList<DamilyArtucleBean>>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<ArrayList<DamilyArtucleBean>>>(mContext) {

            override fun onSuccess(response: BaseResponse<ArrayList<DamilyArtucleBean>>?) {
                if (mRootView != null && response != null) {
                    response.data?.let {
                        mRootView?.setData(it)
                    }
                }
            }

        })
    }

    override fun getData2(url: String, params: HttpParams) {
        OkGo.post<BaseResponse<AriticleInfoBean>>(StringUrlUtils.addString(url)).tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<AriticleInfoBean>>(mContext) {

            // A null response or null data leaves the view untouched. Failures are not passed on
            // either, since no onError is overridden.
            override fun onSuccess(response: BaseResponse<AriticleInfoBean>?) {
                if (mRootView != null && response != null) {
                    response.data?.let {
                        mRootView?.setData2(it)
                    }
                }
            }

        })
    }
}
