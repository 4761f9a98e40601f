/*
 * Holds the token response fields; each field is nullable and starts null.
 */
package com.allenex.lib.share_module.bean

class WXResponseBean {
    var unionid: String? = null
    var access_token: String? = null
    var refresh_token: String? = null
    var expires_in: String? = null
    var openid: String? = null
    var scope: String? = null
}
