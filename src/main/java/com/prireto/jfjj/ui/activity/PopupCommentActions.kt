/*
 * Holds two comment-popup handlers for HomeImgOrMusicDetailActivity2: one sends the trimmed text
 * through the activity's presenter, then hides the keyboard and closes the popup; the other only
 * hides the keyboard and closes the popup.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import kotlinx.coroutines.CoroutineScope

class PopupCommentActions {
    suspend fun CoroutineScope.invoke(
        etComment: EditText,
        activity: HomeImgOrMusicDetailActivity2,
        inputMethodManager: InputMethodManager,
        popView: View,
        view: View
    ) {
        //发布评论
        val content = etComment.text.toString().trim()
        // Whitespace-only input trims to empty, so a short toast is shown and nothing is sent.
        if (0 == content.length) {
            val toast = Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        // The parent id and recommend id are read from the activity when this is called.
        activity.mPresenter.comment(
            activity.redirect_parent_id,
            activity.recommend_id,
            content
        )

        inputMethodManager.hideSoftInputFromWindow(popView.windowToken, 0)
        activity.mPopComment?.dissmiss()

        return
    }
}


class PopupCommentActions1 {
    suspend fun CoroutineScope.invoke(inputMethodManager: InputMethodManager, popView: View, activity: HomeImgOrMusicDetailActivity2, view: View) {
        inputMethodManager.hideSoftInputFromWindow(popView.windowToken, 0)
        activity.mPopComment?.dissmiss()
        return
    }
}
