/*
 * Binds DamilyArtucleBean entries to family_item2 rows, choosing how a section's images appear
 * from subject_type and the number of images. Type "1" shows the first image in card2. Any other
 * type shows nothing for zero images, the ll_fgx block for one, or a three-column grid for
 * several. Tapping a grid cell hands the whole item to the hosting ArticleTopicsActivity through
 * setData6, so the adapter must be created with that activity as its context.
 */
package com.prireto.jfjj.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.DamilyArtucleBean
import com.prireto.jfjj.R
import com.prireto.jfjj.ui.activity.ArticleTopicsActivity
import com.prireto.jfjj.util.XImage

import java.util.ArrayList

class FamiflyZTAdapter(data: ArrayList<DamilyArtucleBean>):BaseQuickAdapter<DamilyArtucleBean,BaseViewHolder>(R.layout.family_item2,data) {
    override fun convert(helper: BaseViewHolder, item: DamilyArtucleBean) {
        var card2 = helper.getView<CardView>(R.id.card2)
        var ll_fgx = helper.getView<LinearLayout>(R.id.ll_fgx)
        var iv_image1 = helper.getView<ImageView>(R.id.iv_image1)
        var iv_image2 = helper.getView<ImageView>(R.id.iv_image2)
        var recycler_images = helper.getView<RecyclerView>(R.id.recycler_images)

        // subject_type is compared as a string, so only the exact value "1" takes this branch.
        if(item!!.subject_type=="1"){
            card2.visibility = View.VISIBLE
            ll_fgx.visibility = View.GONE
            recycler_images.visibility = View.GONE
            // Only the first image is loaded here, and an empty or null list loads nothing.
            if (!item!!.section_img.isNullOrEmpty()) {
                XImage.loadImage(iv_image2, item!!.section_img[0], 1)
            }
        }else{
            card2.visibility = View.GONE
            var size: Int = 0

    // If reading the size throws, size stays 0 and the row takes the no-image path below.
    try{
       size =  item!!.section_img.size
    }catch (e : Exception){
        // no image list: treat as zero images
    }

            if(size==0){
                ll_fgx.visibility = View.GONE
                recycler_images.visibility = View.GONE
            }else{
                // Exactly one image uses the single ImageView. Two or more switch to the grid; for
                // example, three images fill one row of three.
                if(size==1){
                    ll_fgx.visibility = View.VISIBLE
                    recycler_images.visibility = View.GONE
                    XImage.loadImage(iv_image1, item!!.section_img[0], 1)
                }else{
                    ll_fgx.visibility = View.GONE
                    recycler_images.visibility = View.VISIBLE
                    val adapter = ImageAdapter(item!!.section_img)
                    recycler_images.layoutManager = GridLayoutManager(mContext,3)
                    adapter.bindToRecyclerView(recycler_images)
                    // The click handler casts the context to ArticleTopicsActivity, so any other
                    // host makes a click throw ClassCastException. Only the whole item is passed,
                    // not the clicked position.
                    adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                       (mContext as ArticleTopicsActivity).setData6(item)
                    }
                }
            }

        }




        helper!!.apply {
            setText(R.id.text, item!!.section_name)
            setText(R.id.time, item!!.add_time)
        }
    }
}
