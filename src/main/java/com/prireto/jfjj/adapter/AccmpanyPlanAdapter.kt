/*
 * Binds each article of a plan list to a row that shows its article_title and loads article_img
 * into the goods image view through XImage.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.AccmpanyPlanBean
import com.prireto.jfjj.util.XImage

class AccmpanyPlanAdapter : BaseQuickAdapter<AccmpanyPlanBean.ArticleListBean, BaseViewHolder>(R.layout.accmpany_baobao_plan_item) {
    override fun convert(helper: BaseViewHolder, item: AccmpanyPlanBean.ArticleListBean) {
        helper.setText(R.id.tv_1, item.article_title)
        val image = helper.getView<ImageView>(R.id.iv_goods)
        XImage.loadImage(image, item.article_img, 1)
    }
}
