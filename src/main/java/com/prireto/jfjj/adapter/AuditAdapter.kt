/*
 * Binds groups of accompany-plan articles to one of three row layouts, chosen by each bean's item
 * type through BaseMultiItemQuickAdapter. Types 2 and 1 show only the group's first article
 * (title, intro, time and image), while type 3 fills a horizontal nested RecyclerView with every
 * article in the group. Each row also gets the category name as its title and reports taps on
 * tv_topic as a child click for the host to handle. Tapping an article in the nested list opens
 * AccDetailsActivity with that article's id.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.AccmpanyPlanBean
import com.prireto.jfjj.ui.activity.AccDetailsActivity
import com.prireto.jfjj.util.XImage
import org.jetbrains.anko.startActivity

class AuditAdapter (data: MutableList<AccmpanyPlanBean>) : BaseMultiItemQuickAdapter<AccmpanyPlanBean, BaseViewHolder>(data) {
    init {
        addItemType(2, R.layout.layout_text_left)
        addItemType(1, R.layout.layout_item_right)
        addItemType(3, R.layout.layout_text_list)
    }

    override fun convert(helper: BaseViewHolder?, item: AccmpanyPlanBean?) {
        helper?.setText(R.id.title,item?.accompany_category_name)?.addOnClickListener(R.id.tv_topic)
        when(helper?.itemViewType){
            2->{
                val list = item?.article_list
                // Only the first article is bound; with a null or empty list this branch sets
                // nothing.
                if (list!=null&& list.isNotEmpty()){
                    helper?.setText(R.id.tv_sub,list[0].article_title)?.setText(R.id.tv_text,list[0].article_intro)?.setText(R.id.time,list[0].add_time)
                    // Both !! operators throw if the image view or article_img is null.
                    XImage.loadImage(helper?.getView<ImageView>(R.id.image)!!, list[0].article_img!!,1)
                }
            }
            1->{
                val list = item?.article_list
                if (list!=null&& list.isNotEmpty()){
                    helper?.setText(R.id.tv_sub,list[0].article_title)?.setText(R.id.tv_text,list[0].article_intro)?.setText(R.id.time,list[0].add_time)
                    XImage.loadImage(helper?.getView<ImageView>(R.id.image)!!, list[0].article_img!!,1)
                }
            }
            3->{
                val rb = helper?.getView<RecyclerView>(R.id.rb)
                // A new layout manager and nested adapter are built on every bind, so the inner
                // list is rebuilt each time the row is bound.
                val manager = LinearLayoutManager(mContext)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                rb?.layoutManager = manager
                val list = item?.article_list
                val adapter = AccmpanyPlanAdapter()
                adapter.setOnItemClickListener { _, _, position ->
                    val bean = adapter.data[position] as AccmpanyPlanBean.ArticleListBean
                    mContext.startActivity<AccDetailsActivity>("id" to bean.id)
                }
                rb?.adapter = adapter
                adapter.setNewData(list)
            }
        }
    }
}
