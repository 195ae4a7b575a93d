/*
 * Suspend click handler for sending a comment: blank input only shows a toast; otherwise the text
 * goes to the presenter, then the keyboard and popup close.
 */
package com.prireto.jfjj.ui.activity

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class CommentSendClick(private val etComment: Ref.ObjectRef<EditText>, private val activity: HomeImgOrMusicDetailActivity, private val inputMethodManager: Ref.ObjectRef<InputMethodManager>, private val contentView: View) : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        val strComment = etComment.element.text.toString().trim()
        // Trimming makes whitespace-only input count as empty, so the popup and keyboard stay open
        // for editing.
        if (strComment.isEmpty()) {
            val toast = Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // Sends the reply-target and recommendation ids from the activity along with the trimmed
        // text.
        activity.mPresenter.comment(activity.redirect_parent_id, activity.recommend_id, strComment)
        inputMethodManager.element.hideSoftInputFromWindow(contentView.windowToken, 0)
        activity.mPopComment?.dissmiss()

    }
}
