/*
 * Starts a WeChat authorization login through state kept on ShareProvider. It stores the caller's
 * callback and creates the WeChat API object the first time it is needed. If WeChat is not
 * installed, it reports a failure and stops. Otherwise it registers the app id and sends a
 * user-info authorization request.
 */
package com.allenex.lib.share_module.utils

import android.content.Context
import com.allenex.lib.share_module.provider.ShareCallBack
import com.allenex.lib.share_module.provider.ShareProvider
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ShareUtils {

    companion object {
        /**
         * 微信登录
         */
        fun loginWeChat(context: Context, shareCallBack: ShareCallBack) {
            // Stored before any check, so the not-installed failure below reaches this callback;
            // it replaces any earlier caller's callback.
            ShareProvider.shareCallBack = shareCallBack
            if (ShareProvider.iwxapi == null) {
                ShareProvider.iwxapi = WXAPIFactory.createWXAPI(context, ShareProvider.APP_ID, true)
            }

            // The !! relies on the lazy creation just above; returning here skips registration and
            // the request.
            if (!ShareProvider.iwxapi!!.isWXAppInstalled) {
                ShareProvider.shareCallBack?.onResponseFailed("您还未安装微信，请先安装微信")
                return
            }
            ShareProvider.iwxapi?.registerApp(ShareProvider.APP_ID)

            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "none"
            ShareProvider.iwxapi?.sendReq(req)
        }
    }

}
