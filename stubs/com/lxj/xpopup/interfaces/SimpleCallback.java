// Stand-in for XPopup's SimpleCallback (no registry serves the library).
package com.lxj.xpopup.interfaces;

/** Hooks into a popup's life: override the ones needed. */
public class SimpleCallback {
    /** After the popup's content is created, once. */
    public void onCreated() {
    }

    /** Each time the popup is shown. */
    public void onShow() {
    }

    /** Each time the popup is dismissed. */
    public void onDismiss() {
    }
}
