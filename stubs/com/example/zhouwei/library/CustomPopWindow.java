// Stand-in for CustomPopWindow (com.example.zhouwei.library; no registry serves the library).
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** A PopupWindow around the given view; with background dark on, the activity is dimmed while it shows. */
public class CustomPopWindow {
    private final Context context;
    private View contentView;
    private int width;
    private int height;
    private boolean enableBackgroundDark;
    private float bgDarkAlpha = 0.7f;
    private PopupWindow popupWindow;
    private Window window;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            if (enableBackgroundDark) dim(bgDarkAlpha);
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    private void dim(float alpha) {
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    private CustomPopWindow build() {
        popupWindow = new PopupWindow(contentView, width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        if (c instanceof Activity) window = ((Activity) c).getWindow();
        popupWindow.setOnDismissListener(() -> dim(1f));
        return this;
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            popWindow.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            popWindow.enableBackgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            popWindow.bgDarkAlpha = darkValue;
            return this;
        }

        public CustomPopWindow create() {
            return popWindow.build();
        }
    }
}
