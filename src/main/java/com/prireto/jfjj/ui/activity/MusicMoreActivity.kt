/*
 * Shows a paged list of music items for a category passed in the intent. Tapping a row plays its
 * audio through one shared MediaPlayer, and child buttons toggle a favorite or pick the item and
 * close the screen. initView reads the intent extras and wires the list, the player and the
 * refresh and load-more listeners. The presenter then answers through setData, which replaces the
 * list on page 1 and appends on later pages. The field pos is set on every click and is read later
 * by the completion listener, onPause and is_music_favorite, which all act on that row.
 */
package com.prireto.jfjj.ui.activity

import android.media.MediaPlayer
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.MusicListAdapter
import com.prireto.jfjj.base.BaseActivity
import com.prireto.jfjj.bean.MusicCollectBean
import com.prireto.jfjj.mvp.contract.MusicMoreContract
import com.prireto.jfjj.mvp.presenter.MusicMorePresenter
import com.prireto.jfjj.util.eventBus.Event
import com.prireto.jfjj.util.eventBus.EventBean
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_music_more.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.io.IOException

class MusicMoreActivity : BaseActivity(), MusicMoreContract.View {
    /**
     * Index of the row last clicked, set before playback or a favorite request so the later
     * callbacks know which row to update.
     */
    var pos = 0
    private val adapter: MusicListAdapter by lazy {
        MusicListAdapter()
    }
    var cate_id = ""
    var text = ""
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        try {
            // The empty catch absorbs an index that no longer exists, for example after a refresh
            // returned fewer rows than before.
            adapter.data[pos].isPlay = false
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }
    override fun start() {
    }

    override fun initView() {
        // If an extra is missing, getStringExtra gives null and toString() turns it into the text
        // "null", so the page request still runs.
        cate_id = intent.getStringExtra("cate_id").toString()
        text = intent.getStringExtra("text").toString()
        iv_left.onClick {
            finish()
        }
        tv_title.text = text

        // One player is created here and reused by play(), so only one track sounds at a time.
        mediaPlayer = MediaPlayer()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        mediaPlayer!!.setOnCompletionListener {
            try {
                adapter.data[pos].isPlay = false
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }
        }
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            // Resetting to page 1 makes setData replace the list instead of appending to it.
            p = 1
            mPresenter.getData(p, cate_id)
        }
        refreshLayout.setOnLoadMoreListener {
            // Fewer items than full pages of 10: nothing more to load
            if (mCurrentCounter < p * 10) {
                refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            // For example, with 20 rows loaded on page 2, 20 < 20 is false, so p becomes 3; with
            // 15 rows the load stops.
            p++
            mPresenter.getData(p, cate_id)
        }
        adapter.setOnItemClickListener { _, _, position ->
            pos = position
            val audio_url = adapter.data[position].audio_url
            // pos has already changed at this point, so tapping a row with no audio still
            // retargets later callbacks to that row.
            if (audio_url.isEmpty()) return@setOnItemClickListener
            play(audio_url)
            // Every row is cleared first, so only the tapped row ends up marked as clicked and
            // playing.
            adapter.data.forEach {
                it.isClick = false
                it.isPlay = false
            }
            adapter.data[position].isClick = true
            (adapter.data[position]).isPlay = true
            adapter.notifyDataSetChanged()
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            pos = position
            when (view.id) {
                R.id.tv_collect -> {
                    mPresenter.is_music_favorite(adapter.data[position].id)
                }
                R.id.tv_shiyong -> {
                    // Sends event 263 with the item's id and title, followed by a Unit post,
                    // before the screen closes.
                    EventBus.getDefault().post(EventBean(263, adapter.data[position].id, adapter.data[position].title))
                    EventBus.getDefault().post(Unit)
                    finish()
                }
            }
        }
    }

    /**
     * The flag is flipped locally instead of reloading the list: 0 becomes 1, and any other value
     * becomes 0. Then events 262 and 261 are posted, each followed by Unit.
     */
    override fun is_music_favorite(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        if (adapter.data[pos].is_favorite==0){
            adapter.data[pos].is_favorite=1
        }else{
            adapter.data[pos].is_favorite=0
        }
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(Event(262))
        EventBus.getDefault().post(Unit)
        EventBus.getDefault().post(Event(261))
        EventBus.getDefault().post(Unit)
    }

    override fun setData(info: List<MusicCollectBean>) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter.loadMoreComplete()

        if (p == 1) {
            adapter.setNewData(info)
            if (info.isEmpty()) {
                // The empty view is set only when the first page comes back empty.
                adapter.emptyView = emptyView
            }
        } else {
            adapter.addData(info)
        }
        // The loaded row count is stored for the load-more check against p * 10.
        mCurrentCounter = adapter.data.size
    }

    override fun initData() {
        mPresenter.getData(p, cate_id)
    }

    override fun layoutId(): Int {
        return R.layout.activity_music_more
    }

    private val mPresenter: MusicMorePresenter by lazy {
        MusicMorePresenter(this)
    }
    private var mediaPlayer: MediaPlayer? = null
    fun play(url: String) {
        try {
            // reset() lets the same player take a new source. prepareAsync returns at once, and
            // playback starts in the prepared listener.
            mediaPlayer!!.reset()
            mediaPlayer!!.setDataSource(url)
            mediaPlayer!!.prepareAsync()
            mediaPlayer!!.setOnPreparedListener {
                mediaPlayer!!.start()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    /**
     * This runs at construction, so the presenter is attached before initView or initData can call
     * it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

        try {
            // stop() can throw in some player states, for example when the player was never
            // prepared, so it is isolated to let release() still run.
            runCatching { mediaPlayer!!.stop() }
            mediaPlayer!!.release()
            mediaPlayer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
