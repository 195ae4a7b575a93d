/*
 * Pairs one time string with an ArrayList of Item entries whose contents stay mutable.
 */
package com.prireto.jfjj.bean

data class BrowsingListBean(
    val item: java.util.ArrayList<Item>,
    val time: String
)
