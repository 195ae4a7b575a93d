/*
 * Builds one list-entry view for a family-education item: it inflates family_item, chooses which
 * of its cards, image views and lists are shown according to item.mold_type, loads the image for
 * that style, and then fills the shared text fields. For mold_type "3" it sets up a three-column
 * image grid, and for "6" a horizontal list of child topics; each is wired to open a detail or
 * topic activity on tap. Every call inflates a new view, so views that a branch does not touch
 * keep the visibility set in the layout file. The object holds no state between calls.
 */
package com.prireto.jfjj.util

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.ImageHomeAdapter
import com.prireto.jfjj.adapter.SpecialMoreAdapter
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

import org.jetbrains.anko.startActivity

/**
 * 返回家庭教育视图
 */
object FamiflyContentViewUtils {
    /**
     * View.inflate with a null root returns a view that is not attached to any parent, so the
     * caller must add it to a container. A mold_type that matches no branch leaves every view at
     * its layout default, but the text fields at the end are still filled.
     */
    fun getBindDataView(
        act: FragmentActivity,
        item: HomeFamilyBean
    ): View {
        val view = View.inflate(act, R.layout.family_item, null)
        // All lookups run before the branch so that each case can toggle any of them. Every id
        // must exist in family_item, or the first visibility assignment on that view fails at
        // runtime.
        val card = view.findViewById<CardView>(R.id.card)//一张
        val fgxLayout = view.findViewById<LinearLayout>(R.id.ll_fgx)
        val fgx = view.findViewById<View>(R.id.v_fgx)
        val cardright = view.findViewById<CardView>(R.id.card2)
        val autoLayout = view.findViewById<ImageView>(R.id.auto)//自动播放图标
        val ivimg2 = view.findViewById<ImageView>(R.id.iv_iamge2)
        val card11 = view.findViewById<CardView>(R.id.card11)
        val ivimg1 = view.findViewById<ImageView>(R.id.iv_iamge1)
        val ivclise = view.findViewById<ImageView>(R.id.iv_iamge11)
        val ll = view.findViewById<ConstraintLayout>(R.id.zt_ll)
        val rcl = view.findViewById<RecyclerView>(R.id.recycle_zt)
        val rcl2 = view.findViewById<RecyclerView>(R.id.recycle_zt2)
        val text11 = view.findViewById<TextView>(R.id.text11)
        val time0 = view.findViewById<View>(R.id.v_item_time)
        val titleBtLine10 = view.findViewById<View>(R.id.v_line10)

        // mold_type is compared as a string. "0" and "8" share one layout (topic block with a
        // large picture, news title and date). "1" and "7" share the right-hand card. "2", "4" and
        // "9" share the card with the left image and the fgxLayout row.
        when (item.mold_type) {
            "0" -> {
                //单图+专题列表  新闻--子栏目
                ll.visibility = View.VISIBLE//专题
                card11.visibility = View.VISIBLE//图
                titleBtLine10.visibility = View.GONE//专题标题行
                text11.visibility = View.VISIBLE//新闻标题
                time0.visibility = View.VISIBLE//新闻日期
                ivclise.visibility = View.VISIBLE
                rcl2.visibility = View.GONE
                card.visibility = View.GONE
                cardright.visibility = View.GONE
                fgxLayout.visibility = View.GONE
                autoLayout.visibility = View.GONE
                ivimg1.visibility = View.GONE
                rcl.visibility = View.GONE
                fgx.visibility = View.GONE
                // Only item_img[0] is loaded. For example, a list of three URLs shows just the
                // first, and an empty list shows the bg_df drawable instead.
                if (item.item_img.size > 0) {
                    XImage.loadImage(
                        ivclise,
                        item.item_img[0],
                        1
                    )
                } else
                    ivclise.setImageResource(R.drawable.bg_df)
            }
            "1" -> {
                //视频
                ll.visibility = View.GONE
                card.visibility = View.GONE
                // Right-hand layout: of the views this branch sets, only cardright with ivimg2 and
                // the divider fgx stay visible.
                cardright.visibility = View.VISIBLE
                fgx.visibility = View.VISIBLE
                ivimg2.visibility = View.VISIBLE
                rcl.visibility = View.GONE
                rcl2.visibility = View.GONE
                fgxLayout.visibility = View.GONE
                ivimg1.visibility = View.GONE
                ivclise.visibility = View.GONE
                autoLayout.visibility = View.GONE
                // Same first-image rule as above, applied to ivimg2.
                if (item.item_img.size > 0) {
                    XImage.loadImage(
                        ivimg2,
                        item.item_img[0],
                        1
                    )
                } else
                    ivimg2.setImageResource(R.drawable.bg_df)
            }
            "2" -> {
                //音频
                rcl2.visibility = View.GONE
                ll.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                // Shows fgxLayout together with fgx and the card holding ivimg1; autoLayout stays
                // hidden even though card is shown.
                fgxLayout.visibility = View.VISIBLE
                autoLayout.visibility = View.GONE//自动播放后面的图标
                card.visibility = View.VISIBLE//自动播放布局
                cardright.visibility = View.GONE
                rcl.visibility = View.GONE
                ivimg1.visibility = View.VISIBLE
                ivclise.visibility = View.GONE
                ivimg2.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(
                        ivimg1,
                        item.item_img[0],
                        1
                    )
                } else
                    ivimg1.setImageResource(R.drawable.bg_df)
            }

            "3" -> {
                //三图
                ivclise.visibility = View.GONE
                ivimg2.visibility = View.GONE
                rcl2.visibility = View.GONE
                ll.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                fgxLayout.visibility = View.GONE
                autoLayout.visibility = View.GONE
                card.visibility = View.GONE
                cardright.visibility = View.GONE
                // rcl is made visible before the image check. With a null or empty image list, the
                // grid area is shown but gets no adapter or layout manager.
                rcl.visibility = View.VISIBLE
                // isNullOrEmpty covers both a null list and an empty one.
                if (!item.item_img.isNullOrEmpty()) {
                    val adapter =
                        ImageHomeAdapter(item.item_img)
                    // Three columns: for example, five images fill one row of three and a second
                    // row of two.
                    rcl.layoutManager = GridLayoutManager(act, 3)
                    adapter.bindToRecyclerView(rcl)
                    // The listener ignores which image was tapped, so every cell opens the same
                    // destination. That destination is chosen by item.mold_type (and, for "0", by
                    // subject_type and is_show), and the extras come from the item itself.
                    adapter.setOnItemClickListener { _, _, _ ->
                        when (item.mold_type) {
                            "0" -> {
                                // subject_type "1" opens a special-video screen keyed by
                                // section_id = item.id, with is_show "0" choosing
                                // SpecialVideoActivity2. Any other subject_type opens
                                // ArticleTopicsActivity with the item's id, title and both type
                                // fields.
                                if (item.subject_type == "1") {
                                    if (item.is_show == "0") {
                                        act.startActivity<SpecialVideoActivity2>("section_id" to item.id)
                                    } else {
                                        act.startActivity<SpecialVideoActivity>("section_id" to item.id)
                                    }
                                } else {
                                    act.startActivity<ArticleTopicsActivity>(
                                        "subject_id" to item.item_id,
                                        "bt" to item.item_title,
                                        "subject_type" to item.subject_type,
                                        "type2" to item.data_type
                                    )
                                }
                            }
                            "1" -> {
                                act.startActivity<FamilyVideoDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "2" -> {
                                act.startActivity<FamilyAudioDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "3" -> {
                                // Mold types "3", "4" and "5" all open FamilyArticleDetailActivity
                                // with the same item_id and type2 extras.
                                act.startActivity<FamilyArticleDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "4" -> {//精品课程
                                act.startActivity<FamilyArticleDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "5" -> {//图集
                                act.startActivity<FamilyArticleDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "6" -> {//专题
                            }
                            "7" -> {//视频-列表
                                // Type "6" triggers nothing. Type "7" passes only item_id, with no
                                // type2 extra.
                                act.startActivity<FamilyVideoDetailActivity2>(
                                    "item_id" to item.item_id
                                )
                            }
                            "8" -> {//混合内容
                                // BlendActivity receives the title and id under the same keys that
                                // ArticleTopicsActivity uses, bt and subject_id.
                                act.startActivity<BlendActivity>(
                                    "bt" to item.item_title,
                                    "subject_id" to item.item_id
                                )
                            }
                            "9" -> {//国学
                                act.startActivity<FamilyVideoDetailActivity3>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                        }
                    }
                }
            }

            "4" -> {
                //精品课程
                rcl2.visibility = View.GONE
                ll.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                // Same visibility set and image rule as mold_type "2".
                fgxLayout.visibility = View.VISIBLE
                autoLayout.visibility = View.GONE//自动播放后面的图标
                card.visibility = View.VISIBLE//自动播放布局
                cardright.visibility = View.GONE
                rcl.visibility = View.GONE
                ivimg1.visibility = View.VISIBLE
                ivclise.visibility = View.GONE
                ivimg2.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(
                        ivimg1,
                        item.item_img[0],
                        1
                    )
                } else
                    ivimg1.setImageResource(R.drawable.bg_df)
            }
            "5" -> {
                //图集
                rcl2.visibility = View.GONE
                // Gallery entries load no image. Of the views this branch sets, only the divider
                // fgx stays visible; card11, text11 and the date row keep their layout defaults.
                ll.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                ivimg2.visibility = View.GONE
                fgxLayout.visibility = View.GONE
                autoLayout.visibility = View.GONE
                ivimg1.visibility = View.GONE
                card.visibility = View.GONE
                cardright.visibility = View.GONE
                rcl.visibility = View.GONE
                ivclise.visibility = View.GONE

            }
            "6" -> {
                //专题列表
                ll.visibility = View.VISIBLE
                card11.visibility = View.GONE
                // Topic-list layout: the heading line titleBtLine10 (filled from item_title at the
                // end) and the horizontal rcl2 replace the picture, news title and date used by
                // "0" and "8".
                titleBtLine10.visibility = View.VISIBLE
                text11.visibility = View.GONE
                ivclise.visibility = View.GONE
                time0.visibility = View.GONE
                rcl2.visibility = View.VISIBLE
                card.visibility = View.GONE
                cardright.visibility = View.GONE
                fgxLayout.visibility = View.GONE
                autoLayout.visibility = View.GONE
                ivimg1.visibility = View.GONE
                rcl.visibility = View.GONE
                fgx.visibility = View.GONE
                // A horizontal linear manager lays the child topics out in one sideways-scrolling
                // row.
                val manager = LinearLayoutManager(act)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                rcl2.layoutManager = manager
                // The adapter gets item._child. Each tap then resolves its own entry by position,
                // unlike the grid in mold_type "3".
                val adapter = SpecialMoreAdapter(item._child)
                adapter.bindToRecyclerView(rcl2)
                // The lambda's adapter and view parameters shadow the outer ones, so adapter.data
                // here is the list of the adapter passed to the callback. The tapped entry's
                // item_id is then sent as section_id or subject_id.
                adapter.setOnItemClickListener { adapter, view, position ->
                    val bean = adapter.data[position] as ZTBean?
                    if (bean!!.subject_type == "1") {
                        // is_show is compared as the number 1 here: 1 opens SpecialVideoActivity2,
                        // and any other value opens SpecialVideoActivity.
                        if (bean.is_show == 1) {
                            act.startActivity<SpecialVideoActivity2>("section_id" to bean.item_id)
                        } else {
                            act.startActivity<SpecialVideoActivity>("section_id" to bean.item_id)
                        }
                    } else {
                        // Non-video child topics open ArticleTopicsActivity with the child's own
                        // id, title, subject_type and data_type.
                        act.startActivity<ArticleTopicsActivity>(
                            "subject_id" to bean.item_id,
                            "bt" to bean.item_title,
                            "subject_type" to bean.subject_type,
                            "type2" to bean.data_type
                        )
                    }

                }

            }
            "7" -> {
                //视频--列表
                ll.visibility = View.GONE
                card.visibility = View.GONE
                // Same visibility set and image rule as mold_type "1".
                cardright.visibility = View.VISIBLE
                fgx.visibility = View.VISIBLE
                ivimg2.visibility = View.VISIBLE
                rcl.visibility = View.GONE
                rcl2.visibility = View.GONE
                fgxLayout.visibility = View.GONE
                ivimg1.visibility = View.GONE
                ivclise.visibility = View.GONE
                autoLayout.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(
                        ivimg2,
                        item.item_img[0],
                        1
                    )
                } else
                    ivimg2.setImageResource(R.drawable.bg_df)

            }
            "8" -> {
                //混合内容
                ll.visibility = View.VISIBLE
                // Same visibility set and image rule as mold_type "0".
                card11.visibility = View.VISIBLE
                titleBtLine10.visibility = View.GONE
                text11.visibility = View.VISIBLE
                time0.visibility = View.VISIBLE
                ivclise.visibility = View.VISIBLE
                rcl2.visibility = View.GONE
                card.visibility = View.GONE
                cardright.visibility = View.GONE
                fgxLayout.visibility = View.GONE
                autoLayout.visibility = View.GONE
                ivimg1.visibility = View.GONE
                rcl.visibility = View.GONE
                fgx.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(
                        ivclise,
                        item.item_img[0],
                        1
                    )
                } else
                    ivclise.setImageResource(R.drawable.bg_df)
            }
            "9" -> {
                //国学--自动播放合集
                rcl2.visibility = View.GONE
                ll.visibility = View.GONE
                fgx.visibility = View.VISIBLE
                // Same visibility set and image rule as mold_types "2" and "4".
                fgxLayout.visibility = View.VISIBLE
                autoLayout.visibility = View.GONE//自动播放后面的图标
                card.visibility = View.VISIBLE//自动播放布局
                cardright.visibility = View.GONE
                rcl.visibility = View.GONE
                ivimg1.visibility = View.VISIBLE
                ivclise.visibility = View.GONE
                ivimg2.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(
                        ivimg1,
                        item.item_img[0],
                        1
                    )
                } else
                    ivimg1.setImageResource(R.drawable.bg_df)
            }
        }
        // Runs for every mold_type after the branch. A null, empty or blank item_source clears
        // time2; otherwise the source gets a prefix, so a source of "Daily" shows "来源:Daily".
        if (item.item_source.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.time2).text = ""
        } else {
            view.findViewById<TextView>(R.id.time2).text = "来源:" + item.item_source
        }
        // These text fields are filled whatever the mold_type, including those inside containers
        // the branch hid.
        view.findViewById<TextView>(R.id.text).text = item.item_title
        // The same add_time fills both date views; the branch above decides which of their
        // containers is visible.
        view.findViewById<TextView>(R.id.time).text = item.add_time//自动播放 赏析 日期
        view.findViewById<TextView>(R.id.time11).text = item.add_time//新闻资讯 精品课程  图集 日期
        view.findViewById<TextView>(R.id.time111).text = item.duration_time
        // text11 shows item_img_desc, not item_title, as the headline line in the "0" and "8"
        // layouts.
        view.findViewById<TextView>(R.id.text11).text = item.item_img_desc//新闻资讯精品课程标题
        view.findViewById<TextView>(R.id.title_bt).text = item.item_title//专题名称

        return view
    }
}
