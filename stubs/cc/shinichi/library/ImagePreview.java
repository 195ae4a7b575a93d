// Stand-in for BigImageViewPager's ImagePreview (no registry serves the library).
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Opens ImagePreviewActivity on the given images, starting at the index. Reached as getInstance() or instance. */
public class ImagePreview {
    public static final ImagePreview instance = new ImagePreview();

    private WeakReference<Context> context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private int index;

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = new WeakReference<>(context);
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public List<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public int getIndex() {
        return index;
    }

    public void start() {
        Context context = this.context == null ? null : this.context.get();
        // A missing context or image list just returns here, and a non-Activity context gets
        // NEW_TASK; BigImageViewPager's ImagePreview throws IllegalArgumentException in these
        // cases instead.
        if (context == null || imageInfoList == null || imageInfoList.isEmpty()) return;
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
