/*
 * Suspend click handler that hides the soft keyboard using the content view's window token, then
 * dismisses the activity's comment popup if one exists.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class CommentPopupDismiss(private val inputMethodManager: Ref.ObjectRef<InputMethodManager>, private val contentView: View, private val activity: HomeImgOrMusicDetailActivity) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        // The Ref holder is read at click time, so the current manager is used.
        inputMethodManager.element.hideSoftInputFromWindow(contentView.windowToken, 0)
        activity.mPopComment?.dissmiss()

    }
}
