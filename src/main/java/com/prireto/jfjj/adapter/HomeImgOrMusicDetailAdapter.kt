/*
 * Binds each top-level comment row and builds, inside it, a nested list of its replies using
 * HomeImgOrMusicDetailChildAdapter. Like clicks on a reply are handled here: is_comment_like posts
 * the comment id with the stored token, and on success flips that reply's is_like and like count
 * in the child adapter's data and refreshes it. Like, reply, unfold and delete clicks on the
 * top-level row are registered as child clicks for the hosting screen to handle.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.CommentHomeBean
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.XImage
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback

class HomeImgOrMusicDetailAdapter :
    BaseQuickAdapter<CommentHomeBean, BaseViewHolder>(R.layout.list_item_home_img_music) {
    /**
     * Read once from preferences at construction; comments whose user_id equals it get a visible
     * delete button.
     */
    var user_id: String? = ""

    init {
        user_id = PreferenceUtils.getString("user_id")
    }

    override fun convert(helper: BaseViewHolder, item: CommentHomeBean) {
        if (user_id == item.user_id) {
            helper.setVisible(R.id.tv_del, true)
        } else {
            helper.setVisible(R.id.tv_del, false)
        }
        helper.setText(R.id.tv_hufu, "回复")
            ?.addOnClickListener(R.id.tv_zan)
            ?.addOnClickListener(R.id.tv_hufu)
            ?.addOnClickListener(R.id.tv_unfold)
            ?.addOnClickListener(R.id.tv_del)
        val head_img = helper.getView<ImageView>(R.id.iv_head_img)!!
        XImage.headImage(head_img, item.head_pic, 1)
        helper.setText(R.id.tv_name, item.nick_name)
            ?.setText(R.id.textView2, item.comment)
            ?.setText(R.id.tv_zan, item.like_number)
            ?.setText(R.id.tv_time, item.add_time)
        val drawable = mContext.resources.getDrawable(R.mipmap.xq_zan_b_s)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        val n = mContext.resources.getDrawable(R.mipmap.xq_zan_b_n)
        n.setBounds(0, 0, n.minimumWidth, n.minimumHeight)

        val textView: TextView? = helper.getView(R.id.tv_zan)
        if (item.is_like == 0) {
            textView?.setCompoundDrawables(null, n, null, null)
        } else {
            textView?.setCompoundDrawables(null, drawable, null, null)
        }
        //回复
        val rv_child = helper.getView<RecyclerView>(R.id.rv_child)
        // A new layout manager and child adapter are set on every bind, because the row view is
        // recycled and must show only this item's replies.
        rv_child.layoutManager = LinearLayoutManager(mContext)
        val child_adapter = HomeImgOrMusicDetailChildAdapter()
        rv_child.adapter = child_adapter
        child_adapter.setNewData(item.reply)
        // Only tv_zan is acted on; position is the reply's index in child_adapter, and that index
        // is the entry updated when the request succeeds.
        child_adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_zan) {
                val recommend_id = child_adapter.data[position].id
                is_comment_like(recommend_id, position, child_adapter)
            }
        }
        // setGone hides the unfold button when there are no replies and shows it otherwise.
        if (item.reply.isEmpty()){
            helper.setGone(R.id.tv_unfold,false)
        }else{
            helper.setGone(R.id.tv_unfold,true)
        }
    }
    /**
     * Sends the like toggle for one reply and, only after the request reports success, mirrors it
     * in local data instead of reloading; like_number must parse as an integer.
     */
    fun is_comment_like( recommend_id: String, index: Int,adapter: HomeImgOrMusicDetailChildAdapter) {
        val params1 = HttpParams()
        params1.put("token", PreferenceUtils.getString("token"))
        params1.put("comment_id", recommend_id)

        OkGo.post<BaseResponse<Void?>>("https://service.example//Api/Recommend/is_comment_like")
            .tag(mContext)
            .params(params1)
            .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                override fun onSuccess(bean: BaseResponse<Void?>?) {
                    // Toggle example: is_like 0 with like_number "4" becomes is_like 1 and "5";
                    // is_like 1 with "5" becomes 0 and "4".
                    if (adapter.data[index].is_like == 0) {
                        adapter.data[index].is_like = 1
                        adapter.data[index].like_number =
                            ((adapter.data[index].like_number).toInt() + 1).toString()
                    } else {
                        adapter.data[index].is_like = 0
                        adapter.data[index].like_number =
                            ((adapter.data[index].like_number).toInt() - 1).toString()
                    }
                    // Redraws the whole reply list so the child adapter's convert picks the new
                    // count and icon.
                    adapter.notifyDataSetChanged()
                }
            })
    }


}
