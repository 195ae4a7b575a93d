/*
 * Binds each HomeFamilyBean to a family_item row whose layout holds views for several
 * presentations at once. In convert, the mold_type string picks one presentation: a large single
 * image in card2, a card image with the ll_fgx block, a three-column image grid, or text only.
 * Each branch shows the views that presentation needs and hides the others it touches, so a reused
 * holder does not show media from its previous item. The text fields are filled after the branch
 * for every item, whatever its type.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.HomeFamilyBean
import com.prireto.jfjj.ui.activity.FamilyArticleDetail3Activity
import com.prireto.jfjj.util.XImage

import java.util.ArrayList

import org.jetbrains.anko.startActivity

/**
 * The list passed in becomes BaseQuickAdapter's data, and each row is filled only through convert.
 */
class FamiflyAdapter2(data: ArrayList<HomeFamilyBean>): BaseQuickAdapter<HomeFamilyBean, BaseViewHolder>(R.layout.family_item,data) {
    /**
     * Runs for every bound row, possibly on a holder reused from another item, so visibility and
     * text are set here on each call rather than taken from the layout's defaults.
     */
    override fun convert(helper: BaseViewHolder, item: HomeFamilyBean) {
        var  card:CardView =helper.getView(R.id.card)
        var  ll_fgx:LinearLayout =helper.getView(R.id.ll_fgx)
        var  v_line:View =helper.getView(R.id.v_line)
        var  card2:CardView =helper.getView(R.id.card2)
        var  card11:CardView =helper.getView(R.id.card11)
         var iv_image1:ImageView =helper.getView(R.id.iv_image1)
         var iv_auto:ImageView =helper.getView(R.id.auto)
         var iv_image2:ImageView =helper.getView(R.id.iv_image2)
         var iv_image4:ImageView =helper.getView(R.id.iv_iamge11)
         var zt_ll:ConstraintLayout =helper.getView(R.id.zt_ll)
         var recycler_images:RecyclerView =helper.getView(R.id.recycler_images)
         var recycler_imagezt:RecyclerView =helper.getView(R.id.recycler_imagezt)

         var t11:TextView =helper.getView(R.id.text11)
         var t111:TextView =helper.getView(R.id.time11)



         var v9 =  helper.getView<View>(R.id.v_line9)
         var v10:View =helper.getView(R.id.v_line10)

            // The match is on the exact strings "1" to "5". Any other value matches no branch, so
            // the media views keep the visibility the layout or an earlier binding gave them,
            // while the texts below are still set.
            when(item.mold_type){
                "1"-> {
                    // Type 1 shows only card2 with iv_image2 above v_line, and hides the grids,
                    // the ll_fgx block and the other image views.
                    zt_ll.visibility =View.GONE
                    card.visibility =View.GONE
                    card2.visibility =View.VISIBLE
                    v_line.visibility =View.VISIBLE
                    iv_image2.visibility =View.VISIBLE
                    recycler_images.visibility =View.GONE
                    recycler_imagezt.visibility =View.GONE

                    ll_fgx.visibility =View.GONE
                    iv_image1.visibility =View.GONE
                    iv_image4.visibility =View.GONE
                    iv_auto.visibility =View.GONE

                    // Only the first URL is shown, so item_img with three URLs loads just
                    // item_img[0]. An empty list sets the bg_df drawable, so the reused ImageView
                    // does not keep another item's picture.
                    if (item.item_img.size>0) { XImage.loadImage(iv_image2, item.item_img[0], 1)}
                    else  iv_image2.setImageResource(R.drawable.bg_df)

                }
                "2"->{

                    // Type 2 shows the card with iv_image1 together with the ll_fgx block, and
                    // hides card2, both grids and the other image views.
                    recycler_imagezt.visibility =View.GONE
                    zt_ll.visibility =View.GONE
                    v_line.visibility =View.VISIBLE
                    ll_fgx.visibility =View.VISIBLE
                    iv_auto.visibility =View.GONE

                    card.visibility =View.VISIBLE
                    card2.visibility =View.GONE
                    recycler_images.visibility =View.GONE

                    iv_image1.visibility =View.VISIBLE
                    iv_image4.visibility =View.GONE
                    iv_image2.visibility =View.GONE

                    // Same first-image-or-placeholder rule as type 1, applied to iv_image1.
                    if (item.item_img.size>0) {
                        XImage.loadImage(iv_image1, item.item_img[0], 1)
                    }else
                        iv_image1.setImageResource(R.drawable.bg_df)

                }
                "3"->{
                    // Type 3 replaces both cards with an image grid in recycler_images.
                    iv_image4.visibility =View.GONE
                    iv_image2.visibility =View.GONE
                    recycler_imagezt.visibility =View.GONE
                    zt_ll.visibility =View.GONE
                    v_line.visibility =View.VISIBLE
                    ll_fgx.visibility =View.GONE
                    iv_auto.visibility =View.GONE

                    card.visibility =View.GONE
                    card2.visibility =View.GONE
                    recycler_images.visibility =View.VISIBLE
                    // isNullOrEmpty covers both a null list and an empty one. In either case the
                    // grid is hidden again in the else branch, leaving the row with no media.
                    var bool =  item.item_img.isNullOrEmpty()
                    if(!bool){
                        // A new ImageHomeAdapter and a three-column GridLayoutManager are built on
                        // every bind, so a reused holder's grid shows this item's images. Five
                        // images lay out as a row of three and a row of two.
                        val adapter = ImageHomeAdapter(item.item_img)
                        recycler_images.layoutManager = GridLayoutManager(mContext,3)
                         adapter.bindToRecyclerView(recycler_images)

                        // Any cell opens FamilyArticleDetail3Activity for the whole entry, and the
                        // clicked position is not used. The extras carry item.id as item_id,
                        // item.item_id as subject_id and item.data_type as type2.
                        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                            mContext.startActivity<FamilyArticleDetail3Activity>("item_id" to item.id
                                , "subject_id" to item.item_id
                                , "type2" to item.data_type)
                        }
                    } else {
                        recycler_images.visibility =View.GONE
                    }

                }
                "4"-> {
                    // Type 4 sets the same views, and loads the image the same way, as type 2, so
                    // rows of the two types look identical.
                    recycler_imagezt.visibility =View.GONE
                    zt_ll.visibility =View.GONE
                    v_line.visibility =View.VISIBLE
                    ll_fgx.visibility =View.VISIBLE
                    iv_auto.visibility =View.GONE

                    card.visibility =View.VISIBLE
                    card2.visibility =View.GONE
                    recycler_images.visibility =View.GONE
                    iv_image1.visibility =View.VISIBLE
                    iv_image2.visibility =View.GONE
                    iv_image4.visibility =View.GONE


                    if (item.item_img.size>0) {
                        XImage.loadImage(iv_image1, item.item_img[0], 1)
                    }else{
                    iv_image1.setImageResource(R.drawable.bg_df)
                    }


                }
                "5"-> {
                    // Type 5 hides the cards, both grids, the ll_fgx block and the image views,
                    // leaving v_line, so the row shows only text.
                    recycler_imagezt.visibility =View.GONE
                    zt_ll.visibility =View.GONE

                    v_line.visibility =View.VISIBLE
                    ll_fgx.visibility =View.GONE
                    iv_auto.visibility =View.GONE

                    iv_image1.visibility =View.GONE

                    card.visibility =View.GONE
                    card2.visibility =View.GONE
                    recycler_images.visibility =View.GONE
                    iv_image4.visibility =View.GONE
                    iv_image2.visibility =View.GONE
                }

            }

        // A null or blank source clears time2 instead of leaving it alone, since a reused holder
        // would otherwise keep the previous item's source line. Any other source is shown after
        // the 来源: prefix.
        if(item.item_source.isNullOrBlank())
        {
            helper.setText(R.id.time2,"")
        }
        else
            helper.setText(R.id.time2,"来源:${item.item_source}")
            // Despite its indentation this block is not part of the else. It runs for every item
            // after time2 is set.
            helper!!.apply {
                setText(R.id.text, item.item_title)
                setText(R.id.time,item.add_time)
                setText(R.id.time11,item.add_time)
                setText(R.id.time111,item.duration_time)
                setText(R.id.text11,item.item_img_desc)
                setText(2131296534,item.item_title)
            }


    }

    }
