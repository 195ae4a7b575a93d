/*
 * Shows browsing history in time groups, where each BrowsingListBean row holds a nested vertical
 * list of its Item entries drawn by Browsing2Adapter. Checkbox taps in the nested list flip an
 * item's selection and hand control to the host BrowsingActivity, while plain taps open a detail
 * screen chosen from the item's type, mold_type and subject_id. The item's type goes along as the
 * "type2" extra to the family detail screens.
 */
package com.prireto.jfjj.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.BrowsingListBean
import com.prireto.jfjj.bean.Item
import com.prireto.jfjj.ui.activity.AccDetailsActivity
import com.prireto.jfjj.ui.activity.BookDetailActivity
import com.prireto.jfjj.ui.activity.BrowsingActivity
import com.prireto.jfjj.ui.activity.FamilyArticleDetail2Activity
import com.prireto.jfjj.ui.activity.FamilyArticleDetailActivity
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity
import org.jetbrains.anko.startActivity

class BrowsingAdapter (data: ArrayList<BrowsingListBean>) : BaseQuickAdapter<BrowsingListBean, BaseViewHolder>(R.layout.browsing_item, data) {
    override fun convert(helper: BaseViewHolder, item: BrowsingListBean) {
        val view = helper.getView<RecyclerView>(R.id.list)
        // The group's time is shown with a fixed suffix added.
        helper.setText(R.id.time,item.time+"浏览内容")
        val adapter = Browsing2Adapter(item.item)
        view.layoutManager = LinearLayoutManager(mContext)
        // bindToRecyclerView attaches the nested adapter to this row's list, which the child click
        // on the checkbox relies on; a new adapter is made on every bind.
        adapter.bindToRecyclerView(view)
        // A checkbox tap toggles the item, makes the host update all data, then redraws this group.
        // The context must be a BrowsingActivity, or the cast throws.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean=adapter.data[position] as Item
            // For example, state 0 becomes 1 and 1 becomes 0; any other value also becomes 0.
            bean.state = if (bean.state == 0) 1 else 0
            (mContext as BrowsingActivity).setAllData()
            // Only this group's nested list is redrawn here.
            adapter.notifyDataSetChanged()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean=adapter.data[position] as Item
        // Types "1", "2" and "4" route the same way: mold_type "1" opens the video detail;
        // otherwise subject_id "0" opens the plain article detail and any other subject_id opens
        // the subject article detail with subject_id passed along.
        when (bean.type) {
            "1" -> {
                if (bean.mold_type=="1"){
                    mContext.startActivity<FamilyVideoDetailActivity>("item_id" to bean.item_id,"type2" to bean.type)
                }else{
                    if (bean.subject_id=="0"){
                        mContext.startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id,"type2" to bean.type)
                    }else{
                        mContext.startActivity<FamilyArticleDetail2Activity>("item_id" to bean.item_id,"subject_id" to bean.subject_id,"type2" to bean.type)
                    }
                }
            }
            "2" -> {
                if (bean.mold_type=="1"){
                    mContext.startActivity<FamilyVideoDetailActivity>("item_id" to bean.item_id,"type2" to bean.type)
                }else{
                    if (bean.subject_id=="0"){
                        mContext.startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id,"type2" to bean.type)
                    }else{
                        mContext.startActivity<FamilyArticleDetail2Activity>("item_id" to bean.item_id,"subject_id" to bean.subject_id,"type2" to bean.type)
                    }
                }
            }
            "4" -> {
                if (bean.mold_type=="1"){
                    mContext.startActivity<FamilyVideoDetailActivity>("item_id" to bean.item_id,"type2" to bean.type)
                }else{
                    if (bean.subject_id=="0"){
                        mContext.startActivity<FamilyArticleDetailActivity>("item_id" to bean.item_id,"type2" to bean.type)
                    }else{
                        mContext.startActivity<FamilyArticleDetail2Activity>("item_id" to bean.item_id,"subject_id" to bean.subject_id,"type2" to bean.type)
                    }
                }
            }
            "5" -> {
                // Type "5" opens the accompany detail screen, passing item_id under the key "id".
                mContext.startActivity<AccDetailsActivity>("id" to bean.item_id)
            }
            "8" -> {
            }
            "9" -> {
                // Type "9" opens the book detail keyed by "book_id"; type "8" and any unlisted
                // type do nothing when tapped.
                mContext.startActivity<BookDetailActivity>("book_id" to bean.item_id)
            }
        }
        }
    }
}
