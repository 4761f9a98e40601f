/*
 * Activity that the WeChat SDK starts with the result of a sign-in request. onCreate and
 * onNewIntent both pass the intent to the shared IWXAPI, which calls back onReq or onResp. onResp
 * closes the screen at once; a successful authorization first starts a background exchange, whose
 * result reaches the login screen through ShareProvider's ShareCallBack. Every kind of failure is
 * reported through onResponseFailed with a message for the user.
 */
package com.allenex.collegeyun.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.share_module.BuildConfig;
import com.allenex.lib.share_module.bean.WXResponseBean;
import com.allenex.lib.share_module.http.ShareApiService;
import com.allenex.lib.share_module.provider.ShareCallBack;
import com.allenex.lib.share_module.provider.ShareProvider;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;

/**
 * Where WeChat returns after the user signs in (the SDK looks for this class in the app's
 * package): the authorization code is exchanged for the access token and the union id, which goes
 * to ShareProvider.shareCallBack (the login screen); a cancel or refusal goes there as a failure.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when an existing instance is brought back with a new
        // result.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // Reuses the API object stored in ShareProvider. If it is gone, for example after the
        // process restarted, one is created with the app id and stored for later calls.
        IWXAPI api = ShareProvider.INSTANCE.getIwxapi();
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, ShareProvider.APP_ID, true);
            ShareProvider.INSTANCE.setIwxapi(api);
        }
        // handleIntent returns false for an intent that is not an SDK result; the screen then
        // closes without any callback.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat to the app are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only sign-in responses are handled; any other response type closes the screen without a
        // report.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                getAccessToken(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                failed("您已取消微信登录");
            } else {
                failed("微信授权失败");
            }
        }
        // finish runs right after the exchange starts. The subscription outlives this activity and
        // reports through static ShareProvider state, not through this instance.
        finish();
    }

    /**
     * WeChat's OAuth call: code → access_token, openid and unionid.
     */
    @SuppressLint("CheckResult")
    private void getAccessToken(String code) {
        String url = BuildConfig.WX_API_URL + "sns/oauth2/access_token?appid=" + ShareProvider.APP_ID
                + "&secret=" + ShareProvider.APP_SECRET + "&code=" + code + "&grant_type=" + ShareProvider.GRANT_TYPE;
        ShareApiService service = OkHttpUtils.getRetrofit().create(ShareApiService.class);
        // fromCallable runs the blocking execute() on the schedulers that
        // RxUtils.supportSchedulers applies. A thrown I/O error, or a null body, reaches the error
        // handler and is reported as a network failure.
        Observable.fromCallable(() -> service.getWXAccessToken(url).execute().body())
                .compose(RxUtils.supportSchedulers())
                .subscribe(body -> {
                    WXResponseBean bean = JSON.parseObject(body, WXResponseBean.class);
                    ShareCallBack callBack = ShareProvider.INSTANCE.getShareCallBack();
                    // A reply that parses without a union id is reported as an authorization
                    // failure. If no callback is registered, a success is dropped.
                    if (bean == null || StringUtil.isEmpty(bean.getUnionid())) {
                        failed("微信授权失败");
                    } else if (callBack != null) {
                        callBack.onResponseSuccess(bean.getUnionid());
                    }
                }, e -> failed("网络连接失败，请检查网络"));
    }

    private static void failed(String msg) {
        // The callback is read when the failure is reported; if none is registered, the message is
        // dropped.
        ShareCallBack callBack = ShareProvider.INSTANCE.getShareCallBack();
        if (callBack != null) {
            callBack.onResponseFailed(msg);
        }
    }
}
