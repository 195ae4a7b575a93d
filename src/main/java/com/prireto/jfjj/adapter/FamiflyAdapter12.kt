/*
 * Binds each home-feed row of HomeFamilyBean into the shared family_item layout, choosing one of
 * several looks by the item's mold_type string "0" to "9". Each branch of convert shows the views
 * that look needs, hides the others, and loads the first entry of item_img into the visible image
 * view, or the bg_df drawable when the list is empty. Two branches build nested lists: a
 * three-column image grid ("3") and a horizontal list of child topics ("6"); both set click
 * listeners that start detail activities with Anko's startActivity. After the branch, the shared
 * title, time, duration and source texts are written for every row.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.bean.ZTBean
import com.prireto.jfjj.ui.activity.ArticleTopicsActivity
import com.prireto.jfjj.ui.activity.BlendActivity
import com.prireto.jfjj.ui.activity.FamilyArticleDetailActivity
import com.prireto.jfjj.ui.activity.FamilyAudioDetailActivity
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity2
import com.prireto.jfjj.ui.activity.FamilyVideoDetailActivity3
import com.prireto.jfjj.ui.activity.SpecialVideoActivity
import com.prireto.jfjj.ui.activity.SpecialVideoActivity2
import com.prireto.jfjj.util.XImage

import org.jetbrains.anko.startActivity

/**
 * 首页-互动
 */

class FamiflyAdapter12(data: ArrayList<HomeFamilyBean>) :
    BaseQuickAdapter<HomeFamilyBean, BaseViewHolder>(R.layout.family_item, data) {

    /**
     * Called by BaseQuickAdapter each time a row is bound. The holder may be recycled from a row
     * of another mold_type, so each branch sets visibility to VISIBLE or GONE explicitly rather
     * than relying on the layout's defaults.
     */
    override fun convert(helper: BaseViewHolder, item: HomeFamilyBean) {
        val card = helper.getView<CardView>(R.id.card)
        val card2 = helper.getView<CardView>(R.id.card2)
        val card11 = helper.getView<CardView>(R.id.card11)
        val ivImage11 = helper.getView<ImageView>(R.id.iv_iamge11)
        val ztLl = helper.getView<ConstraintLayout>(R.id.zt_ll)
        val gridRecycler = helper.getView<RecyclerView>(R.id.grid_recy)
        val llFgx = helper.getView<LinearLayout>(R.id.ll_fgx)
        val lineView = helper.getView<View>(R.id.v_line7)
        val ztRecyclerview = helper.getView<RecyclerView>(R.id.zt_recyclerview)
        val iv = helper.getView<ImageView>(R.id.iv)
        val iv2 = helper.getView<ImageView>(R.id.iv2)
        val imv3 = helper.getView<ImageView>(R.id.auto)
        val text11 = helper.getView<TextView>(R.id.text11)
        // This is hidden before the mold_type switch and no branch shows it again, so the add_time
        // written into it at the end of convert is never displayed; time11 carries the same value.
        helper.getView<TextView>(R.id.time).visibility = View.GONE
        val fgx = helper.getView<View>(R.id.fgx3)
        val vLine10 = helper.getView<View>(R.id.v_line10)
        // Only the strings "0" to "9" are matched. Any other value changes no visibility here, so
        // the row keeps whatever the previously bound row left.
        when (item.mold_type) {
            "0" -> {//专题
                // Topic look: zt_ll is shown with its large card11 image, caption text11 and
                // v_line7 line. The horizontal topic list and v_line10 are hidden, which is the
                // reverse of branch "6". Branch "8" uses the same set.
                ztLl.visibility = View.VISIBLE
                card11.visibility = View.VISIBLE
                vLine10.visibility = View.GONE
                text11.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
                ivImage11.visibility = View.VISIBLE
                ztRecyclerview.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                llFgx.visibility = View.GONE
                imv3.visibility = View.GONE
                iv.visibility = View.GONE
                gridRecycler.visibility = View.GONE
                fgx.visibility = View.GONE
                val list = item.item_img

                // Only the first image is used. For example, item_img of ["a","b"] loads "a" into
                // ivImage11, and an empty list shows bg_df.
                if (list.size > 0) {
                    XImage.loadImage(ivImage11, list[0],1)
                } else {
                    ivImage11.setImageResource(R.drawable.bg_df)
                }
            }
            "1" -> {
                // Look with card2 and iv2 plus the fgx3 divider. Branch "7" sets the same views
                // the same way.
                ztLl.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.VISIBLE
                fgx.visibility = View.VISIBLE
                iv2.visibility = View.VISIBLE
                gridRecycler.visibility = View.GONE
                ztRecyclerview.visibility = View.GONE
                llFgx.visibility = View.GONE
                iv.visibility = View.GONE
                ivImage11.visibility = View.GONE
                imv3.visibility = View.GONE

                if (item.item_img.size > 0) {
                    XImage.loadImage(iv2, item.item_img[0],1)
                } else {
                    iv2.setImageResource(R.drawable.bg_df)
                }
            }
            "2" -> {
                // Look with the main card and iv, the ll_fgx row and the fgx3 divider. Branches
                // "4" and "9" set the same views the same way.
                ztRecyclerview.visibility = View.GONE
                ztLl.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                llFgx.visibility = View.VISIBLE
                imv3.visibility = View.GONE
                card.visibility = View.VISIBLE
                card2.visibility = View.GONE
                gridRecycler.visibility = View.GONE
                iv.visibility = View.VISIBLE
                iv2.visibility = View.GONE
                ivImage11.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(iv, item.item_img[0],1)
                } else {
                    iv.setImageResource(R.drawable.bg_df)
                }

            }
            "3" -> {
                // Image-grid look: all cards and single images are hidden, and the grid replaces
                // them.
                ivImage11.visibility = View.GONE
                iv2.visibility = View.GONE
                ztRecyclerview.visibility = View.GONE
                ztLl.visibility = View.GONE
                llFgx.visibility = View.GONE
                imv3.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                // The grid is hidden when item_img is null or empty, so a row with no images shows
                // only its texts and divider.
                gridRecycler.visibility = if (item.item_img.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (!item.item_img.isNullOrEmpty()) {
                    // A new adapter and GridLayoutManager are created on every bind. With three
                    // columns, five images fill two rows (3 + 2).
                    val imageHomeAdapter = ImageHomeAdapter(item.item_img)
                    val gridLayoutManager = GridLayoutManager(mContext, 3)
                    gridRecycler.layoutManager = gridLayoutManager
                    // The listener set next ignores the tapped position and routes on the row's
                    // item, so every thumbnail in one grid opens the same screen.
                    imageHomeAdapter.bindToRecyclerView(gridRecycler)
                    // Opens the detail screen matching the item's mold type
                    imageHomeAdapter.setOnItemClickListener { _, _, _ ->
                        when (item.mold_type) {
                            "0" -> {
                                if (item.subject_type == "1") {
                                    if (item.is_show == "0") {
                                        mContext.startActivity<SpecialVideoActivity2>(
                                            "section_id" to item.id
                                        )
                                    } else {
                                        mContext.startActivity<SpecialVideoActivity>(
                                            "section_id" to item.id
                                        )
                                    }
                                } else {
                                    mContext.startActivity<ArticleTopicsActivity>(
                                        "subject_id" to item.item_id,
                                        "bt" to item.item_title,
                                        "subject_type" to item.subject_type,
                                        "type2" to item.data_type
                                    )
                                }
                            }
                            "1" -> mContext.startActivity<FamilyVideoDetailActivity>(
                                "item_id" to item.item_id,
                                "type2" to item.data_type
                            )
                            "2" -> mContext.startActivity<FamilyAudioDetailActivity>(
                                "item_id" to item.item_id,
                                "type2" to item.data_type
                            )
                            "3", "4", "5" -> mContext.startActivity<FamilyArticleDetailActivity>(
                                "item_id" to item.item_id,
                                "type2" to item.data_type
                            )
                            "7" -> mContext.startActivity<FamilyVideoDetailActivity2>(
                                "item_id" to item.item_id
                            )
                            "8" -> mContext.startActivity<BlendActivity>(
                                "bt" to item.item_title,
                                "subject_id" to item.item_id
                            )
                            "9" -> mContext.startActivity<FamilyVideoDetailActivity3>(
                                "item_id" to item.item_id,
                                "type2" to item.data_type
                            )
                        }
                    }
                }
            }
            "4" -> {
                // Same visible set as branch "2": card and iv with ll_fgx and the divider, with
                // first-image or bg_df loading.
                ztRecyclerview.visibility = View.GONE
                ztLl.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                llFgx.visibility = View.VISIBLE
                card.visibility = View.VISIBLE
                card2.visibility = View.GONE
                gridRecycler.visibility = View.GONE
                val list = item.item_img
                iv.visibility = View.VISIBLE
                imv3.visibility = View.GONE
                iv2.visibility = View.GONE
                ivImage11.visibility = View.GONE
                if (list.size > 0) XImage.loadImage(
                    iv,
                    list[0],
                    1
                ) else iv.setImageResource(R.drawable.bg_df)
            }

            "5" -> {
                // Text-only look: every card, image and list is hidden, and only the fgx3 divider
                // stays visible alongside the shared texts.
                ztRecyclerview.visibility = View.GONE
                ztLl.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                llFgx.visibility = View.GONE
                imv3.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                gridRecycler.visibility = View.GONE
                iv.visibility = View.GONE
                iv2.visibility = View.GONE
                ivImage11.visibility = View.GONE
            }
            "6" -> {
                // Topic-list look: zt_ll stays visible, but its single-image part (card11, text11,
                // v_line7) is hidden. The horizontal topic list and v_line10 are shown in its
                // place.
                ztLl.visibility = View.VISIBLE
                ivImage11.visibility = View.GONE
                lineView.visibility = View.GONE
                text11.visibility = View.GONE
                card11.visibility = View.GONE

                vLine10.visibility = View.VISIBLE
                ztRecyclerview.visibility = View.VISIBLE

                llFgx.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                imv3.visibility = View.GONE
                iv.visibility = View.GONE
                gridRecycler.visibility = View.GONE
                fgx.visibility = View.GONE

                // Horizontal orientation lays the child topics out in a single scrolling row
                // inside this feed row.
                val layoutManager1 = LinearLayoutManager(mContext)
                layoutManager1.orientation = LinearLayoutManager.HORIZONTAL

                ztRecyclerview.layoutManager = layoutManager1
                // The list is filled from item._child. The click handler below reads the tapped
                // entry back from the adapter's data, cast to ZTBean.
                val adapter12 = SpecialMoreAdapter(item._child)
                adapter12.bindToRecyclerView(ztRecyclerview)
                adapter12.setOnItemClickListener { adapter1, _, position ->
                    val bean = adapter1.data[position] as ZTBean

                    // A child with subject_type "1" opens a special-video screen, passing its
                    // item_id as "section_id". Here is_show is compared to the Int 1, while the
                    // grid handler compares item.is_show to the String "0".
                    if (bean.subject_type == "1") {

                        if (bean.is_show==1){
                            mContext.startActivity<SpecialVideoActivity2>(
                                "section_id" to bean.item_id
                            )
                        }else{
                            mContext.startActivity<SpecialVideoActivity>(
                                "section_id" to bean.item_id
                            )
                        }

                    } else {
                        // Any other subject_type opens ArticleTopicsActivity with the child's id,
                        // title, subject_type and data_type as extras.
                        mContext.startActivity<ArticleTopicsActivity>(
                            "subject_id" to bean.item_id,
                            "bt" to bean.item_title,
                            "subject_type" to bean.subject_type,
                            "type2" to bean.data_type
                        )
                    }
                }
            }
            "7" -> {
                // Same visible set as branch "1": card2 with iv2 and the divider.
                ztLl.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.VISIBLE
                fgx.visibility = View.VISIBLE
                iv2.visibility = View.VISIBLE
                gridRecycler.visibility = View.GONE
                ztRecyclerview.visibility = View.GONE
                llFgx.visibility = View.GONE
                iv.visibility = View.GONE
                ivImage11.visibility = View.GONE
                imv3.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(iv2, item.item_img[0],1)
                } else {
                    iv2.setImageResource(R.drawable.bg_df)
                }
            }
            "8" -> {
                // Same visible set as branch "0": the zt_ll topic header with card11 and its
                // caption, loading the first image or bg_df into ivImage11.
                ztLl.visibility = View.VISIBLE
                card11.visibility = View.VISIBLE
                vLine10.visibility = View.GONE
                text11.visibility = View.VISIBLE
                lineView.visibility = View.VISIBLE
                ztRecyclerview.visibility = View.GONE
                llFgx.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                fgx.visibility = View.GONE
                gridRecycler.visibility = View.GONE
                imv3.visibility = View.GONE
                iv.visibility = View.GONE
                val list = item.item_img
                ivImage11.visibility = View.VISIBLE
                if (list.size > 0) XImage.loadImage(
                    ivImage11, list[0],1
                ) else ivImage11.setImageResource(R.drawable.bg_df)
            }

            "9" -> {
                //视频
                ztRecyclerview.visibility = View.GONE
                // Same visible set as branches "2" and "4": card with iv, ll_fgx and the divider.
                ztLl.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                llFgx.visibility = View.VISIBLE
                imv3.visibility = View.GONE
                card.visibility = View.VISIBLE
                card2.visibility = View.GONE
                gridRecycler.visibility = View.GONE
                iv.visibility = View.VISIBLE
                iv2.visibility = View.GONE
                ivImage11.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(iv, item.item_img[0],1)
                } else {
                    iv.setImageResource(R.drawable.bg_df)
                }

            }
        }
        // The source label is cleared when item_source is null or blank, so a recycled holder does
        // not keep the previous row's "来源:" text.
        if (item.item_source.isNullOrBlank()) {
            helper.setText(R.id.time2, "")
        } else {
            helper.setText(R.id.time2, "来源:" + item.item_source)
        }
        // These texts are written for every mold_type, even when their views are hidden by the
        // branch above. The title goes both to the text view and to tv_blend_name, and text11 gets
        // item_img_desc as the caption under the topic image.
        helper.setText(cn.jzvd.R.id.text, item.item_title)
            .setText(R.id.time, item.add_time)
            .setText(R.id.time11, item.add_time) //添加时间
            .setText(R.id.time111, item.duration_time) //音频长度时间
            .setText(R.id.text11, item.item_img_desc)
            .setText(R.id.tv_blend_name, item.item_title)
    }
}
