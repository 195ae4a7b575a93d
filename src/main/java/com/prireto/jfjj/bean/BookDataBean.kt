/*
 * Groups one BookList1 book_info with five ArrayLists; banner_list_1 holds ShoppingBean items, and
 * the lists stay mutable.
 */
package com.prireto.jfjj.bean

data class BookDataBean(
    val banner_list_1: ArrayList<ShoppingBean>,
    val banner_list_2: ArrayList<BannerList2>,
    val book_info: BookList1,
    val book_list_1: ArrayList<BookList1>,
    val book_list_2: ArrayList<BookList1>,
    val book_list_3: ArrayList<BookList1>,
)
