/*
 * Configures a Banner carousel with a Glide image loader, the given images and titles, a
 * depth-page animation and a 6000 ms delay, then starts it. The two methods differ only in the
 * style and indicator-gravity values they pass. A null banner skips every call.
 */
package com.prireto.jfjj.util

import com.youth.banner.Banner
import com.youth.banner.Transformer

object SetBannerUtils {

    /**
     * 轮播图和广告动画
     */
    fun setBanner(banner: Banner?, images: ArrayList<String>, titles: ArrayList<String>, isAuto: Boolean) {
        // start() is called last because the carousel must already be configured when it begins.
        banner?.setBannerStyle(1)
        banner?.setImageLoader(GlideImageLoader()) //设置图片加载器
        banner?.setImages(images) //设置图片网址或地址的ArrayList
        banner?.setBannerAnimation(Transformer.DepthPage)//设置轮播样式
        banner?.setBannerTitles(titles) //设置标题集合（当banner样式有显示title时）
        banner?.isAutoPlay(isAuto) //设置是否自动轮播（不设置则默认自动）
        banner?.setDelayTime(6000)//设置轮播时间
        banner?.setIndicatorGravity(6)//设置指示器位置（当banner模式中有指示器时）
        banner?.start() //banner设置方法全部调用完毕时最后调用
    }


    /**
     * 轮播图和广告动画
     */
    fun setBanner2(banner: Banner?, images: ArrayList<String>, titles: ArrayList<String>, isAuto: Boolean) {
        // Apart from this style value and the gravity at 109, the calls match setBanner.
        banner?.setBannerStyle(0)

        banner?.setImageLoader(GlideImageLoader()) //设置图片加载器
        banner?.setImages(images) //设置图片网址或地址的ArrayList
        banner?.setBannerAnimation(Transformer.DepthPage)//设置轮播样式
        banner?.setBannerTitles(titles) //设置标题集合（当banner样式有显示title时）
        banner?.isAutoPlay(isAuto) //设置是否自动轮播（不设置则默认自动）
        banner?.setDelayTime(6000)//设置轮播时间
        banner?.setIndicatorGravity(0)//设置指示器位置（当banner模式中有指示器时）
        banner?.start() //banner设置方法全部调用完毕时最后调用
    }

}
