/*
 * Binds each music group to a row holding its name and a nested track list drawn by
 * MusicFindChildAdapter. Taps inside the nested list go three ways. The favourite button sends a
 * server request that flips the track's is_favorite flag. The use button and whole-row taps go to
 * the single OnItemClickListener held here. Until setOnItemClickListener is called, those last two
 * kinds of tap do nothing.
 */
package com.prireto.jfjj.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.MusicFindBean
import com.prireto.jfjj.http.BaseResponse
import com.prireto.jfjj.http.JsonCallback
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.eventBus.Event
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import android.widget.Toast
import org.greenrobot.eventbus.EventBus

class MusicFindAdapter : BaseQuickAdapter<MusicFindBean, BaseViewHolder>(R.layout.list_item_music_find) {
    /**
     * Receives the forwarded taps; while it is null, the safe calls drop them.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MusicFindBean) {
        helper.addOnClickListener(R.id.tv_more)
                ?.setText(R.id.tv_title, item.name)

        // A new layout manager and child adapter are attached on every bind, so a recycled row
        // never keeps the previous group's tracks or click handlers.
        val mRecyclerViewList = helper.getView<RecyclerView>(R.id.recycler_view)
        mRecyclerViewList.layoutManager = LinearLayoutManager(mContext)
        val album2Adapter = MusicFindChildAdapter()
        mRecyclerViewList.adapter = album2Adapter
        album2Adapter.setNewData(item.music_list)
        album2Adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_collect -> {
                    val id = album2Adapter.data[position].id
                    is_music_favorite(id, position, album2Adapter)
                }
                R.id.tv_shiyong -> {
                    mOnItemClickListener?.onBack(album2Adapter.data[position].id, album2Adapter.data[position].title)
                }
            }
        }
        // Reports the outer row's layout position together with the track's index in the nested
        // list; the third track of the second group gives (1, 2).
        album2Adapter.setOnItemClickListener { _, _, position ->
            mOnItemClickListener?.onItemClick(helper.layoutPosition, position)
        }
    }

    /**
     * Posts the token and the track id. The local state changes only inside onSuccess. There it
     * posts Event(261) and Unit on the default EventBus and shows the server's info text. It then
     * flips the cached flag at index between 0 and 1 and redraws the child list. A call that never
     * reaches onSuccess leaves the icon as it was.
     */
    fun is_music_favorite(music_id: String, index: Int, adapter: MusicFindChildAdapter) {
        val params = HttpParams()
        params.put("token", PreferenceUtils.getString("token"))
        params.put("music_id", music_id)
        OkGo.post<BaseResponse<Void>>("https://app.example//Api/Recommend/is_music_favorite")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        EventBus.getDefault().post(Event(261))
                        EventBus.getDefault().post(Unit)
                        Toast.makeText(mContext, success?.info!!, Toast.LENGTH_SHORT).show()
                        val is_favorite = (adapter.data[index]).is_favorite
                        if (is_favorite == 0) {
                            (adapter.data[index]).is_favorite = 1
                        } else {
                            (adapter.data[index]).is_favorite = 0
                        }
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    interface OnItemClickListener {
        fun onItemClick(i: Int, index: Int)
        fun onBack(id: String, name: String)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
