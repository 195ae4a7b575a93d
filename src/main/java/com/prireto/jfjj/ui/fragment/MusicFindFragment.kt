/*
 * Shows a paged list of music groups, each holding tracks, which the presenter loads through a
 * pull-to-refresh layout and returns through setData. One MediaPlayer, created in initView, plays
 * one track at a time. pos and indexx remember the group and track tapped last, so the completion
 * listener and onPause can clear that track's play flag. Tapping a group's child view opens the
 * more-list activity with that group's id and name. An EventBus event with code 262 reloads from
 * page 1. initView must run before play, because play dereferences mediaPlayer with !!.
 */
package com.prireto.jfjj.ui.fragment

import android.media.MediaPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MusicFindAdapter
import com.prireto.jfjj.base.BaseFragment
import com.prireto.jfjj.bean.MusicFindBean
import com.prireto.jfjj.mvp.contract.MusicFindContract
import com.prireto.jfjj.mvp.presenter.MusicFindPresenter
import com.prireto.jfjj.ui.activity.MusicMoreActivity
import com.prireto.jfjj.util.eventBus.Event
import com.prireto.jfjj.util.eventBus.EventBean
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_music_find.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.io.IOException

/**
 * 发现音乐
 */
class MusicFindFragment : BaseFragment(),MusicFindContract.View {
    override fun onResume() {
        super.onResume()

        MobclickAgent.onPageStart("发现音乐")

    }
    /**
     * Created from the host activity on first use in initView, attached there and detached in
     * onDestroy.
     */
    private val mPresenter by lazy { MusicFindPresenter(requireActivity()) }
    /**
     * indexx is the track index inside the group, and pos is the group index, of the track tapped
     * last.
     */
    var indexx:Int = 0
    var pos:Int = 0
    override fun getLayoutId() = R.layout.fragment_music_find
    override fun useEventBus() = true
      override fun initView() {
          mPresenter.attachView(this)
          mediaPlayer = MediaPlayer()
          rv.layoutManager = LinearLayoutManager(requireActivity())
          rv.adapter = adapter
          // Clears the finished track's flag so the row stops showing as playing; the catch
          // absorbs an out-of-range index if the list was replaced after the tap.
          mediaPlayer!!.setOnCompletionListener {

              try {
                  adapter.data[pos].music_list[indexx].isPlay = false
                  adapter.notifyDataSetChanged()
              } catch (e: Exception) {

              }

          }

          refreshLayout.setEnableLoadMore(true)//启用加载
            refreshLayout.setOnRefreshListener {
                p = 1
                mPresenter.getData(p)
            }
            refreshLayout.setOnLoadMoreListener {
                // Treats pages as 10 groups: with 7 groups after page 1, 7 < 10 and loading stops;
                // with 20 after page 2, 20 < 20 is false, so page 3 is requested.
                if (mCurrentCounter < p * 10) {
                    refreshLayout.finishLoadMore()
                    return@setOnLoadMoreListener
                }
                p++
                mPresenter.getData(p)
            }
          adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
              requireActivity().startActivity<MusicMoreActivity>(
                  "cate_id" to adapter.data[position].id,
                  "text" to adapter.data[position].name
              )
          }
          adapter.setOnItemClickListener(object :MusicFindAdapter.OnItemClickListener{
              override fun onItemClick(i:Int,index: Int) {
                  pos = i
                  indexx = index
                  // Starting a track clears the flags on every track in every group, so only
                  // one shows as playing. Tapping the playing track stops the player instead.
                  if (!adapter.data[i].music_list[index].isPlay){
                      var url= adapter.data[i].music_list[index].audio_url

                      // An empty URL returns before the player or any flags are touched.
                      if (url.isEmpty()){
                          return
                      }
                      play(url)
                      adapter.data.forEach { group ->
                          group.music_list.forEach {
                              it.isClick = false
                              it.isPlay = false
                          }
                      }
                      // playFailed covers only exceptions thrown while reset, setDataSource or
                      // prepareAsync run; an error reported later during asynchronous preparation
                      // leaves it false.
                      adapter.data[i].music_list[index].isClick = !playFailed
                      adapter.data[i].music_list[index].isPlay = !playFailed
                      adapter.notifyDataSetChanged()
                  }else{
                      adapter.data[i].music_list[index].isPlay = false
                      adapter.data[i].music_list[index].isClick = false
                      // The player is only stopped here; the next play call resets it before
                      // setting a new source.
                      mediaPlayer?.stop()
                      adapter.notifyDataSetChanged()
                  }
              }

              // Posts an EventBean with code 263 carrying the group id and name, then a Unit
              // event, and closes the host activity.
              override fun onBack(id: String, name: String) {
                  val bus = EventBus.getDefault()
                  bus.post(EventBean(263,id,name))
                  bus.post(Unit)

                  activity?.finish()
              }
          })
      }

    private val adapter by lazy { MusicFindAdapter() }
    /**
     * reset returns the player to idle so it accepts a new source; prepareAsync returns at once,
     * and the prepared listener starts playback once the stream is ready.
     */
    fun play(url:String){
        playFailed = false
        try {
            mediaPlayer!!.reset()
            //设置播放源
            mediaPlayer!!.setDataSource(url)
            //开始准备播放
            mediaPlayer!!.prepareAsync()
            //设置播放回调
            mediaPlayer!!.setOnPreparedListener {
                //开始播放
                mediaPlayer!!.start()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            playFailed = true
        } catch (e: Exception) {
            e.printStackTrace()
            playFailed = true
        }
    }
    private var playFailed = false
    private var mediaPlayer: MediaPlayer? = null
    /**
     * autoRefresh fires the refresh listener, which requests page 1.
     */
    override fun lazyLoad() {
         refreshLayout.autoRefresh()
    }
    /**
     * Page 1 replaces the list and later pages append; mCurrentCounter becomes the total group
     * count used by the load-more check.
     */
    override fun setData(info: List<MusicFindBean>) {

        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()
        if (p == 1){
            adapter.setNewData(info)
            // The empty view is set only when the first page comes back empty.
            if (info.isEmpty()){
                adapter.emptyView = emptyView
            }
        }else{
            adapter.addData(info)
        }

        mCurrentCounter = adapter.data.size
    }
   override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        try {
            // stop sits in runCatching so that a failing stop still lets release run.
            runCatching { mediaPlayer!!.stop() }
            mediaPlayer!!.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @Subscribe(threadMode =   ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Only code 262 is handled; it resets to page 1 and reloads.
        when(messageEvent.code){
            262 ->{
                p =  1
                mPresenter.getData(p)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hiding the page routes through onPause, so the analytics page end and the play-flag
        // clearing run.
        if (!isVisibleToUser){
            if (!isVisibleToUser){
                onPause()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("发现音乐")


        try {
            // The catch covers an empty list or a stale pos/indexx.
            adapter.data[pos].music_list[indexx].isPlay = false
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }
}
