/*
 * Sends the stored user id and push device token to the bind endpoint and only logs the outcome.
 * Nothing is returned to the caller.
 */
package com.allenex.lib.login_module.utils;

import android.annotation.SuppressLint;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.login_module.provider.LoginProviderImp;

import timber.log.Timber;

public class LoginBindPushUtils {

    @SuppressLint("CheckResult")
    public static void bindPush(){
        // Needs LoginProviderImp.init to have run, or getInstance returns null. Subscribing starts
        // the request, and both success and failure are only logged.
        LoginProviderImp.getInstance().getOkhttpUtils().submitBindUser(BaseSp.getInstance().getUserId(), "edu", BaseSp.getInstance().getPushDeviceToken())
                .compose(RxUtils.simpleTransformer())
                .subscribe(s -> Timber.d("绑定push成功" + s),
                        e -> Timber.d("绑定push失败，throwable" + e.getMessage()));
    }
}
