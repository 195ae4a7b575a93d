/*
 * Binds one row per comment with its avatar, name, text, like count and time, and nests a second
 * RecyclerView that lists that comment's replies through AccDetailsChildAdapter. Taps on a comment
 * row's like, reply, unfold and delete views go to the item child click listener set on this
 * adapter. Like taps inside the reply list are handled here by is_comment_like, which posts the
 * like and, on success, flips that reply's like state and count in the child adapter's data before
 * redrawing it.
 */
package com.prireto.jfjj.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.AccDetailsCommentBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.XImage
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class AccDetailAdapter : BaseQuickAdapter<AccDetailsCommentBean, BaseViewHolder>(R.layout.list_item_home_img_music) {
    /**
     * Read once when the adapter is created, not on each bind; only a comment whose user_id equals
     * it shows the delete view.
     */
    var user_id = PreferenceUtils.getString("user_id")
    override fun convert(helper: BaseViewHolder, item: AccDetailsCommentBean) {
        if (user_id == item!!.user_id) {
            helper.setVisible(R.id.tv_del, true)
        } else {
            helper.setVisible(R.id.tv_del, false)
        }
        helper.setText(R.id.tv_hufu, "回复")
        // Only the ids registered here raise item child clicks, and the listener set on this
        // adapter decides what each one does.
        helper.addOnClickListener(R.id.tv_zan)?.addOnClickListener(R.id.tv_hufu)?.addOnClickListener(R.id.tv_unfold)?.addOnClickListener(R.id.tv_del)
        val mImageHead = helper.getView<ImageView>(R.id.image)
        XImage.headImage(mImageHead, item.head_pic, 1)
        helper.setText(R.id.tv_name, item.nick_name)?.setText(R.id.textView2, item.comment)?.setText(R.id.tv_zan, item.like_number)?.setText(R.id.textView5, item.add_time)
        //是否已点赞
        val b_s = mContext.getResources().getDrawable(R.mipmap.xq_zan_b_s)
        // 这一步必须要做,否则不会显示.
        b_s.setBounds(0, 0, b_s.minimumWidth, b_s.minimumHeight)
        //如果是黑色的图片，点击,
        val b_p = mContext.getResources().getDrawable(R.mipmap.xq_zan_b_n)
        // 这一步必须要做,否则不会显示.
        b_p.setBounds(0, 0, b_p.minimumWidth, b_p.minimumHeight)
        val tv_zan = helper.getView<TextView>(R.id.tv_zan)
        // An is_like of 0 puts the xq_zan_b_n icon above the count, and any other value puts the
        // xq_zan_b_s icon there.
        if (item.is_like == 0) {
            // 设置图片
            tv_zan?.setCompoundDrawables(null, b_p, null, null)
        } else {
            // 设置图片
            tv_zan?.setCompoundDrawables(null, b_s, null, null)
        }
        val recy_item = helper.getView<RecyclerView>(R.id.recy_item)
        // A fresh layout manager and child adapter are made on every bind, so a recycled row never
        // keeps the replies of the comment it showed before.
        recy_item.layoutManager = LinearLayoutManager(mContext)
        val childAdapter = AccDetailsChildAdapter()
        recy_item.adapter = childAdapter
        childAdapter.setNewData(item.get_child)
        childAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_zan -> {//点赞
                    val recommend_id = childAdapter.data[position].id
                    is_comment_like(recommend_id, position, childAdapter)
                }
            }
        }
        // setGone shows the view for true and sets it to GONE for false, so a comment with no
        // replies has no unfold view.
        if (item!!.get_child.isEmpty()) {
            helper.setGone(R.id.tv_unfold, false)
        } else {
            helper.setGone(R.id.tv_unfold, true)
        }
    }

    /**
     * 点赞接口
     */
    fun is_comment_like(recommend_id: String, index: Int, adapter: AccDetailsChildAdapter) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("comment_id", recommend_id)
        OkGo.post<BaseResponse<Void>>("https://app.example//Api/Accompany/addAccompanyCommentLike")
                .tag(this.mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    // The response body is not read, and any success toggles the local state
                    // without reloading the list.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        //判断是否已点赞
                        if (adapter.data[index].is_like == 0) {//未点赞-》点赞
                            adapter.data[index].is_like = 1
                            // For example, is_like 0 with like_number "5" becomes is_like 1 and
                            // "6", and a second successful tap gives 0 and "5" again.
                            adapter.data[index].like_number = (adapter.data[index].like_number.toInt() + 1).toString()
                        } else {//已点赞-》取消点赞
                            adapter.data[index].is_like = 0
                            adapter.data[index].like_number = (adapter.data[index].like_number.toInt() - 1).toString()
                        }
                        // Rebinds every reply row so the changed icon and count of the bean
                        // appear.
                        adapter.notifyDataSetChanged()
                    }
                })
    }
}
