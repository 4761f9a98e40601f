/*
 * Singleton holding the app credentials and grant type, plus an API instance and a callback, both
 * nullable and null until assigned.
 */
package com.allenex.lib.share_module.provider

import com.tencent.mm.opensdk.openapi.IWXAPI

object ShareProvider {
    const val APP_ID = "YOUR_WX_APP_ID"
    const val APP_SECRET = "YOUR_WX_APP_SECRET"
    const val GRANT_TYPE = "authorization_code"
    var iwxapi: IWXAPI?= null
    var shareCallBack: ShareCallBack?=null
}
