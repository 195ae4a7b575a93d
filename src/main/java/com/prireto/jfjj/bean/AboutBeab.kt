/*
 * Immutable holder pairing an article id with its content text.
 */
package com.prireto.jfjj.bean

data class AboutBeab(
    val article_id: String,
    val content: String
)
