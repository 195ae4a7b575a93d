// Stand-in for XPopup's XPopup builder (no registry serves the library).
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {
    public static class Builder {
        private SimpleCallback callback;
        private boolean hasShadowBg = true;
        private boolean moveUpToKeyboard = true;

        public Builder(Context context) {
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            this.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        /** Applies the settings to the popup and returns it; show() puts it on screen. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.configure(callback, hasShadowBg, moveUpToKeyboard);
            return popupView;
        }
    }
}
