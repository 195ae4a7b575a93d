package com.prireto.jfjj.wxapi

import android.app.Activity
import android.os.Bundle
import com.prireto.jfjj.http.UriConstant
import com.prireto.jfjj.util.PreferenceUtils
import com.prireto.jfjj.util.eventBus.Event
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * The screen the WeChat app calls back after sign-in. The auth code goes on as an Event to the
 * screen that asked, by the wx_type preference it set: "0" LoginActivity (27), "1"
 * BindAccountActivity (28).
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, UriConstant.WX_ID, false)
        // An intent the SDK does not take calls neither onReq nor onResp.
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            when (PreferenceUtils.getString("wx_type")) {
                "0" -> EventBus.getDefault().post(Event(UriConstant.MyWX, resp.code))
                "1" -> EventBus.getDefault().post(Event(UriConstant.MyWX2, resp.code))
            }
        }
        finish()
    }
}
