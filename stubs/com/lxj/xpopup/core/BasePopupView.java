// Stand-in for XPopup's BasePopupView (no registry serves the library).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * A full-screen overlay put over the activity's content by show() and taken off by dismiss(), a tap on the shaded
 * area or Back. The content (getImplLayoutId()) is inflated and onCreate() runs on the first show.
 */
public abstract class BasePopupView extends FrameLayout {
    private SimpleCallback callback;
    private boolean hasShadowBg = true;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(v -> dismiss());
    }

    /** Called by XPopup.Builder.asCustom. The keyboard pushes the popup up through the activity's resize. */
    public void configure(SimpleCallback callback, boolean hasShadowBg, boolean moveUpToKeyboard) {
        this.callback = callback;
        this.hasShadowBg = hasShadowBg;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Inflates the content into this view and returns its container. */
    abstract View addContent(LayoutInflater inflater, int layoutId);

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (getParent() != null) return this;
        Activity activity = activity(getContext());
        if (activity == null) return this;
        setBackgroundColor(hasShadowBg ? 0x7F000000 : 0);
        if (!created) {
            created = true;
            View content = addContent(LayoutInflater.from(getContext()), getImplLayoutId());
            content.setClickable(true);
            onCreate();
            if (callback != null) callback.onCreated();
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (findFocus() == null) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        if (callback != null) callback.onShow();
        return this;
    }

    public void dismiss() {
        if (!(getParent() instanceof ViewGroup)) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        ((ViewGroup) getParent()).removeView(this);
        if (callback != null) callback.onDismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
