package com.prireto.jfjj.bean

/**
 * This month's sign-ins. is_sign 0 means not signed in today; sign_list holds the days of the
 * month already signed.
 */
data class SignInBean(
    val is_sign: Int,
    val sign_number: String,
    val month: String,
    val sign_list: ArrayList<SignListBean>
) {
    data class SignListBean(
        val day: Int
    )
}
