// Stand-in for the Aliyun short-video modules' image loader, on Glide.
package com.aliyun.svideo.common.utils.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderImpl {
    private RequestBuilder<Drawable> request;

    /** Prepares the load of path (a file path or URL); into() shows it. */
    public ImageLoaderImpl loadImage(Context context, String path, ImageLoaderOptions options) {
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(options.skipMemoryCache);
        if (options.skipDiskCache) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request = Glide.with(context).load(path).apply(requestOptions);
        return this;
    }

    public void into(ImageView view) {
        if (request != null) {
            request.into(view);
        }
    }
}
