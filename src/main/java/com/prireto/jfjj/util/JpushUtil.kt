/*
 * Binds or unbinds a push alias by building a TagAliasBean and handing it to the shared
 * TagAliasOperatorHelper instance, using the application context.
 */
package com.prireto.jfjj.util

import com.prireto.jfjj.App
import com.prireto.jfjj.ui.TagAliasOperatorHelper

class JpushUtil {
    companion object {
        /**
         * 绑定别名
         */
        fun setAlias(alias: String?) {
            // A null, empty or whitespace-only alias is ignored, and no request is sent.
            if (!alias.isNullOrBlank()) {
                val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
                tagAliasBean.action = 2
                tagAliasBean.alias = alias
                tagAliasBean.isAliasAction = true
                TagAliasOperatorHelper.getInstance().handleAction(
                    App.context,
                    9,
                    tagAliasBean
                )
            }
        }

        /**
         * 解绑别名
         */
        fun delAlias(alias: String?) {
            if (!alias.isNullOrBlank()) {
                val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
                // Differs from setAlias only in the action value 3 and the second argument 11
                // passed to handleAction.
                tagAliasBean.action = 3
                tagAliasBean.alias = alias
                tagAliasBean.isAliasAction = true
                TagAliasOperatorHelper.getInstance().handleAction(
                    App.context,
                    11,
                    tagAliasBean
                )
            }
        }
    }
}
