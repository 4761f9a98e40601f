// Stand-in for the Umeng push SDK (com.umeng.message), written for this project from its callers:
// the push service is not rebuilt; registration hands out a local device token, nothing is pushed.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
