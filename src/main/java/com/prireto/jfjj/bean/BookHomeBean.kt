/*
 * Groups three separate lists, all of BookList1 entries, in one data object.
 */
package com.prireto.jfjj.bean

import java.util.ArrayList

data class BookHomeBean(
    val book_list_1: ArrayList<BookList1>,
    val book_list_2: ArrayList<BookList1>,
    val book_list_3: ArrayList<BookList1>
)
