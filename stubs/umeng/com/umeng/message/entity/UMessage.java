// Stand-in for the Umeng push SDK (com.umeng.message), written for this project from its callers:
// the push service is not rebuilt; registration hands out a local device token, nothing is pushed.
package com.umeng.message.entity;

public class UMessage {
    public int builder_id;
    public String custom;
    public String title;
    public String text;
    public String ticker;
}
