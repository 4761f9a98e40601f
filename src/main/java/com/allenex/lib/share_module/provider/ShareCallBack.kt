/*
 * Reports either a union id on success or a message on failure.
 */
package com.allenex.lib.share_module.provider

interface ShareCallBack {
    fun onResponseSuccess(unionId: String)
    fun onResponseFailed(failedMsg: String)
}
