/*
 * Shows local images in a four-column grid and lets the user toggle a check mark on each one.
 * initView sets up the grid and builds a LocalMediaLoader configured for images without GIFs.
 * readLocalMedia then loads all media and adds the first folder's items to the adapter. Selection
 * lives in each LocalMedia's isChecked flag, which the ll_check child view flips.
 */
package com.prireto.jfjj.ui.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.prireto.jfjj.R
import com.prireto.jfjj.adapter.PhotoAdapter
import com.prireto.jfjj.base.BaseFragment
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.LocalMediaFolder
import com.luck.picture.lib.listener.OnQueryDataResultListener
import com.luck.picture.lib.model.LocalMediaLoader
import com.luck.picture.lib.tools.ScreenUtils
import kotlinx.android.synthetic.main.fragment_photo.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.util.ArrayList

class PhotpFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_photo
    override fun lazyLoad() {}

    override fun initView() {
        // The back button closes the host activity.
        iv_left.onClick {
            activity!!.finish()

        }
        picture_recycler.setHasFixedSize(true)
        picture_recycler.addItemDecoration(
            GridSpacingItemDecoration(
                4,
                ScreenUtils.dip2px(activity, 2f), false
            )
        )
        picture_recycler.layoutManager = GridLayoutManager(activity, 4)
        (picture_recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        picture_recycler.adapter = adapter

        // The clean config starts from defaults; chooseMode set to images limits what the loader
        // queries.
        mediaLoader = LocalMediaLoader(activity, PictureSelectionConfig.getCleanInstance().apply { chooseMode = PictureMimeType.ofImage(); isGif = false; videoMaxSecond = 15; videoMinSecond = 10 })//默认加载图片
        readLocalMedia()


        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            when(view.id){
                R.id.ll_check ->{

                    (adapter.data[position]as LocalMedia).isChecked=! (adapter.data[position]as LocalMedia).isChecked
                    adapter.notifyDataSetChanged()

                }
            }
        }

    }

    private val adapter by lazy { PhotoAdapter() }
    private var mediaLoader: LocalMediaLoader? = null

    protected fun readLocalMedia() {
        var images: List<LocalMedia> = ArrayList<LocalMedia>()

        // The loader reports folders through this callback, and only the first folder's media is
        // used.
        mediaLoader!!.loadAllMedia(object : OnQueryDataResultListener<LocalMediaFolder>() { override fun onComplete(folders: List<LocalMediaFolder>) {
            if (folders.size > 0) {
                val folder: LocalMediaFolder = folders.get(0)//加载第一个文件夹
                folder.setChecked(true)
                val localImg: List<LocalMedia> = folder.data
                // 查询出来的图片数量不少于当前列表时才替换
                if (localImg.size >= images.size) {
                    images = localImg
                }
            }
            // This also runs when no folders come back, appending an empty list and leaving the
            // grid unchanged.
            adapter.addData(images)

        } })
    }

}
