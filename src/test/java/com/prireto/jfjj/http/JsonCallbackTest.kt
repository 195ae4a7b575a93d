/*
 * Runs AboutPresenter and a bare JsonCallback against a freshly started server and checks how each
 * reply is routed. A good reply reaches the attached view with no toast. An error reply leaves the
 * view untouched and shows a toast carrying the call's name. A callback typed with plain String
 * gets no onSuccess and shows R.string.fx instead.
 */
package com.prireto.jfjj.http

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.prireto.jfjj.Backend
import com.prireto.jfjj.R
import com.prireto.jfjj.bean.AboutBeab
import com.prireto.jfjj.mvp.contract.AboutContract
import com.prireto.jfjj.mvp.presenter.AboutPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The reply envelope rules the presenters rest on. */
@RunWith(RobolectricTestRunner::class)
class JsonCallbackTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set only when the presenter hands a result to the view below, so null after settling means
     * the view was never called.
     */
    private var got: AboutBeab? = null
    private val presenter = AboutPresenter(context).apply {
        attachView(object : AboutContract.View {
            override fun setData(info: AboutBeab) {
                got = info
            }
        })
    }

    @Before
    fun setUp() {
        Backend.start()
    }

    @Test
    fun status1HandsTheDataOn() {
        // The getAboutUs call is answered with content, so the view must get a non-empty content
        // and no toast may have been shown.
        presenter.getData("/Api/Public/getAboutUs", HttpParams())
        Backend.settle()
        assertNotNull(got)
        assertTrue(got!!.content.isNotEmpty())
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun anErrorStatusShowsTheServersInfo() {
        // There is no such call on the server; the test needs the call's name to come back inside
        // the toast text, not just any error toast.
        presenter.getData("/Api/Public/noSuchCall", HttpParams())
        Backend.settle()
        assertNull(got)
        val info = ShadowToast.getTextOfLatestToast()
        assertTrue(info, info.contains("noSuchCall"))
    }

    @Test
    fun aNonParameterizedTypeFails() {
        var called = false
        // String is not a parameterized type, which is the case this test drives; the callback
        // must end in a toast, not in onSuccess.
        OkGo.post<String>("/Api/Public/getAboutUs").execute(object : JsonCallback<String>(context) {
            override fun onSuccess(success: String?) {
                called = true
            }
        })
        Backend.settle()
        assertEquals(false, called)
        assertEquals(context.getString(R.string.fx), ShadowToast.getTextOfLatestToast())
    }
}
