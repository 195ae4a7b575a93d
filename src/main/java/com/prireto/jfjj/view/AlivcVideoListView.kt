package com.prireto.jfjj.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aliyun.apsara.alivclittlevideo.view.video.videolist.BaseVideoListAdapter
import com.aliyun.player.IPlayer

/**
 * The short-video feed: one video a page, swiped vertically. Pulling down on the first page asks
 * the OnRefreshDataListener to refresh, nearing the last page asks it for more. The page in view is
 * the playing one; the Aliyun player isn't rebuilt here, so "playing" only shows in the page's
 * views (play icon hidden while playing, shown while paused; a tap on the page toggles).
 */
class AlivcVideoListView(context: Context) : FrameLayout(context) {

    interface OnRefreshDataListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private val refreshLayout = SwipeRefreshLayout(context)
    private val recyclerView = RecyclerView(context)
    private val layoutManager = LinearLayoutManager(context)
    private val snapHelper = PagerSnapHelper()
    private var adapter: BaseVideoListAdapter<*, *>? = null
    private var refreshDataListener: OnRefreshDataListener? = null
    private var loadingListener: IPlayer.OnLoadingStatusListener? = null
    private var currentPosition = RecyclerView.NO_POSITION
    private var pausedByUser = false
    private var onBackground = false
    private var loadingMore = false
    private var hasMore = true

    init {
        recyclerView.layoutManager = layoutManager
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) onPageSettled()
            }
        })
        refreshLayout.setOnRefreshListener {
            hasMore = true
            refreshDataListener?.onRefresh()
        }
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: BaseVideoListAdapter<*, *>) {
        this.adapter = adapter
        recyclerView.adapter = adapter
    }

    /** How many pages are kept ready beside the one in view. */
    fun setPlayerCount(count: Int) {
        recyclerView.setItemViewCacheSize(count)
    }

    fun setOnRefreshDataListener(listener: OnRefreshDataListener) {
        refreshDataListener = listener
    }

    fun setLoadingListener(listener: IPlayer.OnLoadingStatusListener) {
        loadingListener = listener
    }

    /** Shows these videos from the first one, which starts playing. */
    fun refreshData(list: MutableList<*>) {
        refreshLayout.isRefreshing = false
        loadingMore = false
        hasMore = true
        items()?.let {
            it.clear()
            it.addAll(list)
        }
        adapter?.notifyDataSetChanged()
        currentPosition = RecyclerView.NO_POSITION
        recyclerView.scrollToPosition(0)
        recyclerView.post { play(0) }
    }

    /** Appends the next page of videos; an empty page means there are no more. */
    fun addMoreData(list: MutableList<*>) {
        loadingMore = false
        if (list.isEmpty()) {
            hasMore = false
            return
        }
        val items = items() ?: return
        val start = items.size
        items.addAll(list)
        adapter?.notifyItemRangeInserted(start, list.size)
    }

    /** Takes the video in view out of the feed (e.g. after it was deleted); the next one plays. */
    fun removeCurrentPlayVideo() {
        val items = items() ?: return
        val position = currentPosition
        if (position < 0 || position >= items.size) return
        items.removeAt(position)
        adapter?.notifyItemRemoved(position)
        currentPosition = RecyclerView.NO_POSITION
        if (items.isNotEmpty()) {
            val next = position.coerceAtMost(items.size - 1)
            recyclerView.post { play(next) }
        }
    }

    /** Pauses the video while the screen is in the background and resumes it on return. */
    fun setOnBackground(isOnBackground: Boolean) {
        onBackground = isOnBackground
        showPlaying(currentPosition, !isOnBackground && !pausedByUser)
    }

    @Suppress("UNCHECKED_CAST")
    private fun items(): MutableList<Any?>? = adapter?.dataList as MutableList<Any?>?

    private fun onPageSettled() {
        val snapped = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapped)
        if (position != currentPosition) play(position)
        val count = adapter?.itemCount ?: 0
        if (hasMore && !loadingMore && count > 0 && position >= count - 2) {
            loadingMore = true
            refreshDataListener?.onLoadMore()
        }
    }

    private fun play(position: Int) {
        val count = adapter?.itemCount ?: 0
        if (position < 0 || position >= count) return
        if (currentPosition != RecyclerView.NO_POSITION && currentPosition != position) {
            showPlaying(currentPosition, false)
        }
        currentPosition = position
        pausedByUser = false
        loadingListener?.onLoadingBegin()
        loadingListener?.onLoadingEnd()
        holder(position)?.containerView?.setOnClickListener {
            pausedByUser = !pausedByUser
            showPlaying(currentPosition, !pausedByUser && !onBackground)
        }
        showPlaying(position, !onBackground)
    }

    private fun showPlaying(position: Int, playing: Boolean) {
        val holder = holder(position) ?: return
        holder.playIcon?.visibility = if (playing) View.GONE else View.VISIBLE
        holder.pb?.visibility = View.GONE
    }

    private fun holder(position: Int): BaseVideoListAdapter.BaseHolder? =
        if (position < 0) null else recyclerView.findViewHolderForAdapterPosition(position) as? BaseVideoListAdapter.BaseHolder
}
