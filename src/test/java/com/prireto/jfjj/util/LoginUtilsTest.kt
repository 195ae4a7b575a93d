/*
 * Checks the sign-in cycle LoginUtils keeps: nothing is stored at first, a saved LoginBean makes
 * isLogin() true and getUser() return its token, and logout() clears both again.
 */
package com.prireto.jfjj.util

import com.prireto.jfjj.bean.LoginBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginUtilsTest {
    @Test
    fun savedUserIsSignedInWithItsTokenUntilLogout() {
        assertFalse(LoginUtils.isLogin())

        LoginUtils.saveUser(LoginBean("13800000000", "seed-token", "1"))
        assertTrue(LoginUtils.isLogin())
        assertEquals("seed-token", LoginUtils.getUser()?.token)

        LoginUtils.logout()
        assertFalse(LoginUtils.isLogin())
        assertNull(LoginUtils.getUser())
    }
}
