// Stand-in for youth Banner 1.x's ImageLoader (no registry serves the library).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Subclasses load each banner image (path as given to setImages) into the ImageView. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
