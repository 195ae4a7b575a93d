package com.prireto.jfjj.ui

import android.content.Context

/**
 * Keeps the push alias the app gives this device (JpushUtil): setting one records it, deleting it
 * clears it. The push service itself isn't rebuilt here, so nothing is sent anywhere.
 */
class TagAliasOperatorHelper private constructor() {
    /** The alias set last, or null when none is set. */
    var alias: String? = null
        private set

    fun handleAction(context: Context, sequence: Int, tagAliasBean: TagAliasBean) {
        if (!tagAliasBean.isAliasAction) return
        when (tagAliasBean.action) {
            ACTION_SET -> alias = tagAliasBean.alias
            ACTION_DELETE -> alias = null
        }
    }

    /** One request: action is ACTION_SET (2) or ACTION_DELETE (3). */
    class TagAliasBean {
        var action = 0
        var alias: String? = null
        var isAliasAction = false
    }

    companion object {
        const val ACTION_SET = 2
        const val ACTION_DELETE = 3

        private val instance = TagAliasOperatorHelper()

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = instance
    }
}
