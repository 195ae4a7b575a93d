/*
 * Shows a paged, refreshable list of saved music, previews a track through one shared MediaPlayer,
 * deletes a favorite after confirmation, or posts the chosen track on EventBus and closes the host
 * activity. The presenter delivers pages to setData and delete results to is_music_favorite. Both
 * depend on the page counter p and the row index pos that the listeners set. Each row's isPlay
 * flag drives the playing state shown in the list.
 */
package com.prireto.jfjj.ui.fragment

import android.media.MediaPlayer
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MusicCollectAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.MusicCollectBean
import com.prireto.jfjj.mvp.contract.MusicCollectContract
import com.prireto.jfjj.mvp.presenter.MusicCollectPresenter
import com.prireto.jfjj.util.eventBus.Event
import com.prireto.jfjj.util.eventBus.EventBean
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_music_collect.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import java.io.IOException

class MusicCollectFragment : BaseFragment(),MusicCollectContract.View {
	override fun onResume() {
		super.onResume()
		MobclickAgent.onPageStart("音乐收藏")
	}
	
	private val adapter by lazy { MusicCollectAdapter() }
	private val mPresenter by lazy { MusicCollectPresenter(requireActivity()) }
	/**
	 * Created in initView and released and nulled in onDestroy, so the !! uses hold only between
	 * those calls.
	 */
	private var mediaPlayer: MediaPlayer? = null
	
	override fun initView() {
		mPresenter.attachView(this)
		mediaPlayer = MediaPlayer()
		rv.layoutManager = LinearLayoutManager(requireActivity())
		rv.adapter = adapter
		
		// When a track ends, the flag of the last tapped row is cleared. The catch swallows an
		// out-of-range pos, for example after that row was removed.
		mediaPlayer!!.setOnCompletionListener {
			try {
				adapter.data[pos].isPlay = false
				adapter.notifyDataSetChanged()
			}catch(_:Exception){}
		}
		
		refreshLayout.setEnableLoadMore(true)
		// Page 1 makes setData replace the list instead of appending to it.
		refreshLayout.setOnRefreshListener {
			p = 1
			mPresenter.getData(p)
		}
		refreshLayout.setOnLoadMoreListener {
			// fewer items than full pages of 10 means there is nothing more to load
			if (mCurrentCounter < p * 10) {
				refreshLayout.finishLoadMore()
				return@setOnLoadMoreListener
			} else {
				p++
				mPresenter.getData(p)
			}
		}
		
		adapter.setOnItemClickListener { _, _, i ->
			pos = i
			// Tapping a playing row stops it. Tapping another row clears every row's flags, so
			// only one row shows as playing, and then starts its audio. Rows with an empty
			// audio_url are ignored.
			if (!adapter.data[i].isPlay) {
				val url = adapter.data[i].audio_url
				if (url.isEmpty())return@setOnItemClickListener
				adapter.data.forEach {
					it.isClick = false
					it.isPlay = false
				}
				adapter.data[i].isClick = true
				adapter.data[i].isPlay = true
				adapter.notifyDataSetChanged()
				play(url)
			} else {
				adapter.data[i].isClick = false
				adapter.data[i].isPlay = false
				mediaPlayer?.stop()
				adapter.notifyDataSetChanged()
			}
		}
		adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
			pos = i
			when (view.id) {
				R.id.tv_collect -> {
					// is_music_favorite later removes the row at pos, so it relies on pos still
					// pointing at this row.
					requireActivity().alert("删除收藏？", "提醒") {
						positiveButton(android.R.string.yes) {
							mPresenter.is_music_favorite(adapter.data[i].item_id)
						}
						negativeButton(android.R.string.no) {}
					}.show()
				}
				R.id.tv_shiyong -> {
					EventBus.getDefault().post(EventBus.getDefault().post(EventBean(263,adapter.data[i].id,adapter.data[i].title)))
					activity?.finish()
				}
			}
		}
	}
	
	override fun getLayoutId(): Int {
		return R.layout.fragment_music_collect
	}
	
	/**
	 * Page 1 replaces the data and shows emptyView when it is empty; later pages append.
	 * mCurrentCounter then holds the total row count for the load-more check.
	 */
	override fun setData(info: List<MusicCollectBean>) {
		refreshLayout.finishRefresh()
		refreshLayout.finishLoadMore()
		adapter.loadMoreComplete()
		if (p == 1) {
			adapter.setNewData(info)
			if (info.isEmpty()) adapter.setEmptyView(emptyView)
		} else {
			adapter.addData(info)
		}
		mCurrentCounter = adapter.data.size
	}
	
	override fun is_music_favorite(info: String) {
		Toast.makeText(requireActivity(), info, Toast.LENGTH_SHORT).show()
		adapter.data.removeAt(pos)
		adapter.notifyDataSetChanged()
		EventBus.getDefault().post(EventBus.getDefault().post(Event(262)))
	}
	
	override fun lazyLoad() {
		refreshLayout.autoRefresh()
	}
	
	fun play(url: String) {
		try {
			// reset returns the player to idle from any state, so a new source can be set.
			// Playback starts only when async preparation calls the prepared listener.
			mediaPlayer!!.reset()
			mediaPlayer!!.setDataSource(url)
			mediaPlayer!!.prepareAsync()
			mediaPlayer!!.setOnPreparedListener {
				mediaPlayer!!.start()
			}
		} catch (e: IOException) {
			e.printStackTrace()
			adapter.data[pos].isPlay = false
			adapter.notifyDataSetChanged()
		} catch (e: Exception) {
			e.printStackTrace()
			adapter.data[pos].isPlay = false
			adapter.notifyDataSetChanged()
		}
	}
	
	var pos: Int = 0
	
	override fun useEventBus(): Boolean {
		return true
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(messageEvent: Event) {
		when (messageEvent.code) {
			// Reloads from page 1, as a pull to refresh does.
			261 -> {
				p = 1
				mPresenter.getData(p)
			}
		}
	}
	
	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		if (!isVisibleToUser) {
			if (!isVisibleToUser) {
        onPause()
			}
		}
	}
	
	override fun onPause() {
		super.onPause()
		MobclickAgent.onPageEnd("音乐收藏")
		try {
			adapter.data[pos].isPlay = false
			adapter.notifyDataSetChanged()
		}catch(e:Exception){}
	}
	
	override fun onDestroy() {
		super.onDestroy()
		mPresenter.detachView()
    try {
      // stop throws in states such as idle, so runCatching keeps release running.
      runCatching { mediaPlayer!!.stop() }
      mediaPlayer!!.release()
      mediaPlayer = null
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
