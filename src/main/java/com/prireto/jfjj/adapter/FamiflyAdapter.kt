/*
 * Fills one shared row layout for each HomeFamilyBean by switching its cards, images and nested
 * lists on or off, then writing the text fields. The list library calls convert whenever a row is
 * bound or recycled. The when on mold_type runs first and sets layout and images; the text
 * assignments after it run for every value. Two values, "3" and "6", build a fresh nested adapter
 * inside the row. Each attaches its own item click listener that starts a screen through Anko's
 * startActivity with string extras.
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
 * Home feed list; each item's mold_type picks which views of the layout are shown.
 */
class FamiflyAdapter(data: ArrayList<HomeFamilyBean>) : BaseQuickAdapter<HomeFamilyBean, BaseViewHolder>(R.layout.family_item, data) {
    /**
     * Rows are recycled, so each branch sets the visibility of most views itself. Any view a
     * branch leaves untouched keeps whatever the previous item bound to this holder gave it. A
     * mold_type that matches no branch changes no visibility and loads no image, so only the text
     * after the when is refreshed.
     */
    override fun convert(helper: BaseViewHolder, item: HomeFamilyBean) {
        // All fifteen views are looked up for every row, whatever its mold_type, because the
        // branches below share them.
        val card = helper.getView<CardView>(R.id.card)
        val ll_fgx = helper.getView<LinearLayout>(R.id.ll_fgx)
        val line2 = helper.getView<View>(R.id.line2)
        val card2 = helper.getView<CardView>(R.id.card2)
        val card11 = helper.getView<CardView>(R.id.card11)
        val image5 = helper.getView<ImageView>(R.id.image5)
        val auto = helper.getView<ImageView>(R.id.auto)
        val image7 = helper.getView<ImageView>(R.id.image7)
        val image11 = helper.getView<ImageView>(R.id.iv_iamge11)
        val zt_ll = helper.getView<ConstraintLayout>(R.id.zt_ll)
        val rv10 = helper.getView<RecyclerView>(R.id.rv10)
        val rv11 = helper.getView<RecyclerView>(R.id.rv11)
        val text11 = helper.getView<TextView>(R.id.text11)
        val line13 = helper.getView<View>(R.id.line13)
        val v_line10 = helper.getView<View>(R.id.v_line10)
        // The branches fall into layouts: "0" and "8" set identical visibilities and load image11;
        // "1" and "7" use card2 with image7; "2", "4" and "9" use card with image5 and ll_fgx; "3"
        // shows an image grid; "5" shows no image; "6" shows a horizontal strip.
        when (item.mold_type) {
            "0" -> {
                // This is the single-image form of zt_ll: card11, text11, line13 and image11 are
                // shown, and v_line10 and rv11 are hidden. Case "6" flips exactly these six views,
                // so the same block shows a strip instead.
                zt_ll.visibility = View.VISIBLE
                card11.visibility = View.VISIBLE
                v_line10.visibility = View.GONE
                text11.visibility = View.VISIBLE
                line13.visibility = View.VISIBLE
                image11.visibility = View.VISIBLE
                rv11.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                ll_fgx.visibility = View.GONE
                auto.visibility = View.GONE
                image5.visibility = View.GONE
                rv10.visibility = View.GONE
                line2.visibility = View.GONE
                // Only the first URL in item_img is used. An empty list falls back to the bg_df
                // drawable, so a recycled ImageView never keeps the previous row's picture.
                if (item.item_img.size > 0) {
                    XImage.loadImage(image11, item.item_img[0], 1)
                } else {
                    image11.setImageResource(R.drawable.bg_df)
                }
            }
            "1" -> {
                // This layout shows card2, line2 and image7 and hides zt_ll. It does not set
                // card11, text11, line13 or v_line10.
                zt_ll.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.VISIBLE
                line2.visibility = View.VISIBLE
                image7.visibility = View.VISIBLE
                rv10.visibility = View.GONE
                rv11.visibility = View.GONE
                ll_fgx.visibility = View.GONE
                image5.visibility = View.GONE
                image11.visibility = View.GONE
                auto.visibility = View.GONE
                // Same rule as the other single-image branches: first URL or the bg_df fallback.
                if (item.item_img.size > 0) {

                    XImage.loadImage(image7, item.item_img[0], 1)
                } else {
                    image7.setImageResource(R.drawable.bg_df)
                }

            }
            "2" -> {
                // This layout shows card with image5, plus the ll_fgx and line2 separators. Cases
                // "4" and "9" repeat it exactly.
                rv11.visibility = View.GONE
                zt_ll.visibility = View.GONE
                line2.visibility = View.VISIBLE
                ll_fgx.visibility = View.VISIBLE
                auto.visibility = View.GONE
                card.visibility = View.VISIBLE
                card2.visibility = View.GONE
                rv10.visibility = View.GONE
                image5.visibility = View.VISIBLE
                image11.visibility = View.GONE
                image7.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(image5, item.item_img[0], 1)
                } else {
                    image5.setImageResource(R.drawable.bg_df)
                }
            }
            "3" -> {
                // Grid layout: every single-image view and both cards are hidden. Only line2 is
                // left, plus rv10 when there are images.
                image11.visibility = View.GONE
                image7.visibility = View.GONE
                rv11.visibility = View.GONE
                zt_ll.visibility = View.GONE
                line2.visibility = View.VISIBLE
                ll_fgx.visibility = View.GONE
                auto.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                // rv10 is visible only when item_img has at least one entry. For example, five
                // URLs fill a first grid row of three and a second row of two.
                rv10.visibility = if (item.item_img.isNullOrEmpty()) View.GONE else View.VISIBLE

                // With no images, rv10 is hidden and gets no new adapter here.
                if (!item.item_img.isNullOrEmpty()) {
                    // A new ImageHomeAdapter and GridLayoutManager are made on every bind. They
                    // replace whatever a previous row attached to this recycled rv10, so the grid
                    // always shows this item's images.
                    val adapter = ImageHomeAdapter(item.item_img)
                    // Three columns, so the row count is item_img.size divided by 3, rounded up.
                    rv10.layoutManager = GridLayoutManager(mContext, 3)
                    adapter.bindToRecyclerView(rv10)
                    // The lambda captures this item and reads its mold_type when an image is
                    // tapped, not when the row is bound. The position argument is never used, so
                    // every image in the grid opens the same item.
                    adapter.setOnItemClickListener { adapter, view, position ->
                        when (item.mold_type) {
                            "0" -> {
                                // Topics whose subject_type is "1" open a special video screen
                                // with the item id as section_id. The string is_show chooses which
                                // one: "0" selects SpecialVideoActivity2. Other topics open
                                // ArticleTopicsActivity with item_id as subject_id.
                                if (item.subject_type == "1") {
                                    if (item.is_show == "0") {
                                        mContext.startActivity<SpecialVideoActivity2>(
                                            "section_id" to item.id
                                        )
                                    } else mContext.startActivity<SpecialVideoActivity>(
                                        "section_id" to item.id
                                    )
                                } else {
                                    mContext.startActivity<ArticleTopicsActivity>(
                                        "subject_id" to item.item_id,
                                        "bt" to item.item_title,
                                        "subject_type" to item.subject_type,
                                        "type2" to item.data_type
                                    )
                                }
                            }
                            "1" -> {
                                // Values "1", "2" and "9" each pass item_id plus data_type as
                                // type2, to the video, audio and third video detail screens
                                // respectively.
                                mContext.startActivity<FamilyVideoDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "2" -> {
                                mContext.startActivity<FamilyAudioDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "3" -> {
                                // Values "3", "4" and "5" all open the article detail screen with
                                // the same two extras.
                                mContext.startActivity<FamilyArticleDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "4" -> {
                                mContext.startActivity<FamilyArticleDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "5" -> {
                                mContext.startActivity<FamilyArticleDetailActivity>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }
                            "7" -> {
                                // Value "7" passes only item_id, with no type2 extra.
                                mContext.startActivity<FamilyVideoDetailActivity2>(
                                    "item_id" to item.item_id
                                )
                            }
                            "8" -> {
                                // Value "8" passes the title as bt and item_id as subject_id.
                                mContext.startActivity<BlendActivity>(
                                    "bt" to item.item_title,
                                    "subject_id" to item.item_id
                                )
                            }

                            "9" -> {
                                mContext.startActivity<FamilyVideoDetailActivity3>(
                                    "item_id" to item.item_id,
                                    "type2" to item.data_type
                                )
                            }

                        }

                    }
                }
            }
            "4" -> {
                // Same visibilities and image handling as "2".
                rv11.visibility = View.GONE
                zt_ll.visibility = View.GONE
                line2.visibility = View.VISIBLE
                ll_fgx.visibility = View.VISIBLE
                auto.visibility = View.GONE
                card.visibility = View.VISIBLE
                card2.visibility = View.GONE
                rv10.visibility = View.GONE
                image5.visibility = View.VISIBLE
                image11.visibility = View.GONE
                image7.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(image5, item.item_img[0], 1)
                } else {
                    image5.setImageResource(R.drawable.bg_df)
                }
            }
            "5" -> {
                // Text-only layout: every image holder and both nested lists are hidden, only
                // line2 stays visible, and no image is loaded, so the row shows just the text
                // fields set below.
                rv11.visibility = View.GONE
                zt_ll.visibility = View.GONE
                line2.visibility = View.VISIBLE
                ll_fgx.visibility = View.GONE
                auto.visibility = View.GONE
                image5.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                rv10.visibility = View.GONE
                image11.visibility = View.GONE
                image7.visibility = View.GONE

            }
            "6" -> {
                // This is the strip form of zt_ll: rv11 and v_line10 are shown, and card11,
                // text11, line13 and image11 are hidden.
                zt_ll.visibility = View.VISIBLE
                card11.visibility = View.GONE
                v_line10.visibility = View.VISIBLE
                text11.visibility = View.GONE
                image11.visibility = View.GONE
                line13.visibility = View.GONE
                rv11.visibility = View.VISIBLE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                ll_fgx.visibility = View.GONE
                auto.visibility = View.GONE
                image5.visibility = View.GONE
                rv10.visibility = View.GONE
                line2.visibility = View.GONE
                // A horizontal LinearLayoutManager makes the child subjects scroll sideways inside
                // the row.
                val manager = LinearLayoutManager(mContext)
                manager.orientation = LinearLayoutManager.HORIZONTAL
                rv11.layoutManager = manager
                // item._child is handed straight to a new SpecialMoreAdapter on each bind. It
                // replaces the adapter a previous item left on this recycled rv11.
                val specialMoreAdapter = SpecialMoreAdapter(item._child)
                specialMoreAdapter.bindToRecyclerView(rv11)
                // Unlike the grid listener, this one uses the tapped position. It casts the
                // element at that index to ZTBean, so each child opens its own target rather than
                // the parent item.
                specialMoreAdapter.setOnItemClickListener { adapter, view, position ->
                    val bean = adapter.data[position] as ZTBean
                    if (bean.subject_type == "1") {
                        // Here is_show is compared with the number 1, and 1 selects
                        // SpecialVideoActivity2; any other value opens SpecialVideoActivity. The
                        // child's item_id goes in as section_id.
                        if (bean.is_show == 1) {
                            mContext.startActivity<SpecialVideoActivity2>(
                                "section_id" to bean.item_id
                            )
                        } else {
                            mContext.startActivity<SpecialVideoActivity>(
                                "section_id" to bean.item_id
                            )
                        }
                    } else {
                        // A child with any other subject_type opens ArticleTopicsActivity with its
                        // own id, title, subject_type and data_type.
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
                // Same visibilities and image handling as "1".
                zt_ll.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.VISIBLE
                line2.visibility = View.VISIBLE
                image7.visibility = View.VISIBLE
                rv10.visibility = View.GONE
                rv11.visibility = View.GONE
                ll_fgx.visibility = View.GONE
                image5.visibility = View.GONE
                image11.visibility = View.GONE
                auto.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(image7, item.item_img[0], 1)
                } else {
                    image7.setImageResource(R.drawable.bg_df)
                }
            }
            "8" -> {
                // Same visibilities and image handling as "0".
                zt_ll.visibility = View.VISIBLE
                card11.visibility = View.VISIBLE
                v_line10.visibility = View.GONE
                text11.visibility = View.VISIBLE
                line13.visibility = View.VISIBLE
                image11.visibility = View.VISIBLE
                rv11.visibility = View.GONE
                card.visibility = View.GONE
                card2.visibility = View.GONE
                ll_fgx.visibility = View.GONE
                auto.visibility = View.GONE
                image5.visibility = View.GONE
                rv10.visibility = View.GONE
                line2.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(image11, item.item_img[0], 1)
                } else {
                    image11.setImageResource(R.drawable.bg_df)
                }

            }
            "9" -> {
                // Same visibilities and image handling as "2" and "4".
                rv11.visibility = View.GONE
                zt_ll.visibility = View.GONE
                line2.visibility = View.VISIBLE
                ll_fgx.visibility = View.VISIBLE
                auto.visibility = View.GONE
                card.visibility = View.VISIBLE
                card2.visibility = View.GONE
                rv10.visibility = View.GONE
                image5.visibility = View.VISIBLE
                image11.visibility = View.GONE
                image7.visibility = View.GONE
                if (item.item_img.size > 0) {
                    XImage.loadImage(image5, item.item_img[0], 1)
                } else {
                    image5.setImageResource(R.drawable.bg_df)
                }
            }
        }
        // time2 is rewritten on every bind. A non-blank source gets the "来源:" prefix, and null,
        // empty or whitespace-only sources clear the view, so a recycled row never shows the
        // previous item's source.
        if (!item.item_source.isNullOrBlank()) {
            helper.setText(R.id.time2, "来源:${item.item_source}")
        } else {
            helper.setText(R.id.time2, "")
        }
        // These texts are set for every mold_type, even into views the chosen layout hides.
        // item_title feeds both text and title11, and add_time feeds both time and time11. Each
        // setText returns the holder, which makes the chain possible.
        helper.setText(R.id.text, item.item_title).setText(R.id.time, item.add_time)
            .setText(R.id.time11, item.add_time).setText(R.id.time111, item.duration_time)
            .setText(R.id.text11, item.item_img_desc).setText(R.id.title11, item.item_title)
    }
}
