/*
 * Builds a JSON string of device, network and session context for web logging.
 * LogActionCollect.getWebLog creates an instance, sets only the referrer rp and serializes it. As
 * in PublicParams, nearly every getter computes its value at read time from LogCommon, NetUtils,
 * ToolUtils or ConfigConstants instead of returning its field. This class does not extend
 * PublicParams, so it carries a narrower set of fields: no package name, OS name or version,
 * screen size or SDK version.
 */
package com.allenex.buriedpoint.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.allenex.buriedpoint.ConfigConstants;
import com.allenex.buriedpoint.utils.LogCommon;
import com.allenex.buriedpoint.utils.NetUtils;
import com.allenex.buriedpoint.utils.ToolUtils;

public class WebParams {
    private String pf;//设备所属平台
    private String dt;//设备类型,型号分类。
    private String cv;//App版本号
    private String c;//应用渠道
    private String db;//设备厂商信息，类似手机型号信息。
    private String dm;//设备型号。
    private String ia;//IP 地址
    private String lat;//纬度信息
    private String lot;//经度信息
    private String oi;//运营商名
    private String nt; //网络类型
    /**
     * Because do is a Java keyword, the field is named ds and serialized under the key do.
     */
    @JSONField(name="do")
    private String ds;//设备方向，横向或者竖向。
    private String im;//设备uuId
    private String rp; //来源页面
    private String ai;//设备安卓id
    private String s;//会话id
    private String u;//用户id
    private String v;//设备uuId

    /**
     * v and im both return LogCommon's uuid, so the two keys always match.
     */
    public String getV() {
        return LogCommon.getInstance().getUuId();
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getS() {
        return LogCommon.getInstance().getSessionId();
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getU() {
        return LogCommon.getInstance().getUserId();
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getCv() {
        return LogCommon.getInstance().getAppVersion();
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getDm() {
        return LogCommon.getInstance().getSystemModel();
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public String getDs() {
        return ToolUtils.getScreenDerection();
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getAi() {
        return LogCommon.getInstance().getAndroidId();
    }

    public void setAi(String ai) {
        this.ai = ai;
    }


    public String getDb() {
        return LogCommon.getInstance().getDeviceBrand();
    }

    public void setDb(String db) {
        this.db = db;
    }

    /**
     * The operator name and the network type below are looked up live from the LogCommon context
     * at serialization time.
     */
    public String getOi() {
        return NetUtils.getOperatorName(LogCommon.getInstance().getContext());
    }

    public void setOi(String oi) {
        this.oi = oi;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    public String getC() {
        return LogCommon.getInstance().getChannel();
    }

    public void setC(String c) {
        this.c = c;
    }

    /**
     * Before any page has been logged, the current page name in LogActionCollect is "", and an
     * unset or empty rp also reads as "". Either way the key is present as a string.
     */
    public String getRp() {
        return TextUtils.isEmpty(rp)?"":rp;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getNt() {
        return  NetUtils.getNetworkState(LogCommon.getInstance().getContext());
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getIm() {
        return LogCommon.getInstance().getUuId();
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getPf() {
        return ConfigConstants.PLATFORM;
    }

    public String getDt() {
        return ConfigConstants.DEVICE_TYPE;
    }

    public String getIa() {
        return "";
    }

    public String getLat() {
        return "";
    }

    public String getLot() {
        return "";
    }
}
