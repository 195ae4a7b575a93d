/*
 * Shows picked media thumbnails, each with a check mark that follows isChecked and a tappable
 * ll_check area reported as a child click.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.luck.picture.lib.entity.LocalMedia

class PhotoAdapter : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.list_item_photo) {
    override fun convert(helper: BaseViewHolder, item: LocalMedia) {
        helper.addOnClickListener(R.id.ll_check)

        val path: String
        // Prefers the original path and falls back to the compressed path. When both are empty, it
        // ends with an empty string.
        path = if (item.path.isNotEmpty()) {
            item.path
        } else {
            if (item.compressPath.isNotEmpty()) {
                item.compressPath
            } else ""
        }

        Glide.with(mContext)
                .asBitmap()
                .load(path)
                .into(helper.getView<ImageView>(R.id.iv_picture))
        if (item.isChecked) {
            helper.setImageResource(R.id.check, R.mipmap.yes_s)
        } else {
            helper.setImageResource(R.id.check, R.mipmap.yes_n)
        }
    }
}
