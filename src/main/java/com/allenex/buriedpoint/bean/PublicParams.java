/*
 * Supplies the device, app and session fields that every event carries; EventParams inherits them.
 * Most getters ignore their backing field and compute the value at each read from LogCommon,
 * ToolUtils or ConfigConstants. A value passed to a setter is therefore usually not what
 * serialization writes. Some getters return fixed values: os is always "Android", while br, brv,
 * ia, lat and lot are always empty strings.
 */
package com.allenex.buriedpoint.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.allenex.buriedpoint.ConfigConstants;
import com.allenex.buriedpoint.utils.LogCommon;
import com.allenex.buriedpoint.utils.ToolUtils;

public class PublicParams {
    private String pf;//设备所属平台
    private String d;//App包名
    private String os;//操作系统名称
    private String ov;//操作系统版本
    private String br;//设备制造商信息。
    private String brv;//设备厂商信息，类似手机型号信息。
    private String h;//设备高度像素
    private String w;//设备宽度像素
    private String cv;//App版本号
    private String c;//应用渠道
    private String db;//设备厂商信息，类似手机型号信息。
    private String dm;//设备型号。
    /**
     * do is a Java keyword and cannot name a field. The field is therefore called ds, and fastjson
     * writes it under the key do.
     */
    @JSONField(name="do")
    private String ds;//设备方向，横向或者竖向。
    private String dt;//设备类型,型号分类。
    private String ia;//IP 地址
    private String lat;//纬度信息
    private String lot;//经度信息
    private String ai;//设备安卓id
    private String im;//设备uuId
    private String s;//会话id
    private String u;//用户id
    private String v;//设备uuId

    public String getDs() {
        return ToolUtils.getScreenDerection();
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    /**
     * The session id is read from the LogCommon singleton on each call. An event serialized after
     * the session changes therefore carries the new id, not the id at creation time.
     */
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

    /**
     * Returns the same LogCommon uuid as getIm, so v and im always serialize to equal values.
     */
    public String getV() {
        return LogCommon.getInstance().getUuId();
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }


    public String getD() {
        return LogCommon.getInstance().getPackageName();
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Prefixes the version string from LogCommon. For example, if getSystemVersion returns "10",
     * ov is "Android 10".
     */
    public String getOv() {
        return "Android " + LogCommon.getInstance().getSystemVersion();
    }

    public void setOv(String ov) {
        this.ov = ov;
    }

    public void setBr(String br) {
        this.br = br;
    }

    public void setBrv(String brv) {
        this.brv = brv;
    }

    public String getH() {
        return LogCommon.getInstance().getHeight();
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getW() {
        return LogCommon.getInstance().getWidth();
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getCv() {
        return LogCommon.getInstance().getAppVersion();
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getC() {
        return LogCommon.getInstance().getChannel();
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getDb() {
        return LogCommon.getInstance().getDeviceBrand();
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getDm() {
        return LogCommon.getInstance().getSystemModel();
    }

    public void setDm(String dm) {
        this.dm = dm;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getAi() {
        return LogCommon.getInstance().getAndroidId();
    }

    public void setAi(String ai) {
        this.ai = ai;
    }

    public void setIa(String ia) {
        this.ia = ia;
    }

    public String getIm() {
        return LogCommon.getInstance().getUuId();
    }

    public void setIm(String im) {
        this.im = im;
    }

    public void setAv(String av) {
        this.av = av;
    }

    private String av; //SDK版本号

    /**
     * Always reports ConfigConstants.SDK_VERSION. The av field written by setAv is not read here.
     */
    public String getAv() {
        return ConfigConstants.SDK_VERSION;
    }

    public String getPf() {
        return ConfigConstants.PLATFORM;
    }

    public String getOs() {
        return "Android";
    }

    /**
     * Manufacturer details are never filled here; the device brand goes out through db instead.
     */
    public String getBr() {
        return "";
    }

    public String getBrv() {
        return "";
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
