/*
 * Holds one tracking event on top of the shared device and session fields from PublicParams.
 * LogActionCollect fills an instance through its setters, logs it through fastjson's getter-based
 * serialization, and hands it to the send queue. Many getters return a default instead of null:
 * text fields become "", tm falls back to the current time, and pv falls back to an empty map. oi
 * and nt are looked up live at each read, and equality depends on the log type t alone.
 */
package com.allenex.buriedpoint.bean;

import android.text.TextUtils;

import com.allenex.buriedpoint.ConfigConstants;
import com.allenex.buriedpoint.utils.BPLog;
import com.allenex.buriedpoint.utils.LogCommon;
import com.allenex.buriedpoint.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class EventParams extends PublicParams{
    private String et; //事件类型
    private String un; //用户名
    private String bty; //电量
    private String ms; //已用内存
    private String url; //访问路径 --网络
    private String r; //响应体 --网络
    private String m; //网络请求方式 --网络
    /**
     * Receives OkHttp's toMultimap output, so each header name maps to a list of values. In ph, by
     * contrast, each header's values are already joined into one comma-separated string.
     */
    private Map rh; //网络请求头部 --网络
    private String st; //网络返回HTTP StatusCode --网络
    private String spt; //网络请求耗时 --网络
    private String lt; //页面加载和渲染耗时 --页面
    private String pid; //父链id --页面
    private String p; //页面Id --页面
    private String q; //url后的请求参数 --网络
    private String tl; //页面title --页面
    private String tm; //时间戳 --页面
    private String rp;//访问来源Id --页面
    private String oi;//运营商名
    private String nt; //网络类型
    private Map pv; //自定义日志
    private String en;//埋点名称
    private String rf;//访问来源 --页面
    private String cid;//模块ID
    private String mu; //媒体url
    private Map ph; //网络响应头部 --网络
    private String cpu;//CPU使用率
    private String t;//日志类型
    private String pj;//项目id
    private String fs;//剩余空间大小

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }

    public String getPj() {
        return pj;
    }

    public void setPj(String pj) {
        this.pj = pj;
    }

    public String getCpu() {
        return cpu;
    }
    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getSpt() {
        return spt;
    }

    public void setSpt(String spt) {
        this.spt = spt;
    }

    public String getRf() {
        return rf;
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public Map getPh() {
        return ph;
    }

    public void setPh(Map ph) {
        this.ph = ph;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMu() {
        return mu;
    }

    public void setMu(String mu) {
        this.mu = mu;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getUn() {
        return un;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public String getBty() {
        return bty;
    }

    public void setBty(String bty) {
        this.bty = bty;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public Map getRh() {
        return rh;
    }

    public void setRh(Map rh) {
        this.rh = rh;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * A null or empty p reads as "", so serialization always sees a string for the page id and
     * never null; q, tl, rp, en and t follow the same rule.
     */
    public String getP() {
        return TextUtils.isEmpty(p)?"":p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getQ() {
        return TextUtils.isEmpty(q)?"":q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getTl() {
        return TextUtils.isEmpty(tl)?"":tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    /**
     * An unset tm is filled with the current epoch milliseconds on every read, so two reads of the
     * same unset event can differ. Every collect method in LogActionCollect sets tm explicitly
     * when it builds the event.
     */
    public String getTm() {
        return TextUtils.isEmpty(tm)?""+System.currentTimeMillis():tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    /**
     * The empty HashMap returned for an unset pv is not stored back. Entries put into it therefore
     * never reach the event.
     */
    public Map getPv() {
        return pv == null ? new HashMap() : pv;
    }

    public void setPv(Map pv) {
        this.pv = pv;
    }

    public String getRp() {
        return TextUtils.isEmpty(rp)?"":rp;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }

    /**
     * Ignores the oi field and asks NetUtils for the carrier name, using the context held by
     * LogCommon. The value therefore reflects the moment of serialization, not the moment the
     * event was built.
     */
    public String getOi() {
        return  NetUtils.getOperatorName(LogCommon.getInstance().getContext());
    }

    public void setOi(String oi) {
        this.oi = oi;
    }

    /**
     * Like getOi, this reads the network type live from the LogCommon context and does not read
     * the nt field.
     */
    public String getNt() {
        return NetUtils.getNetworkState(LogCommon.getInstance().getContext());
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public String getEn() {
        return TextUtils.isEmpty(en)?"":en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getT() {
        return TextUtils.isEmpty(t)?"":t;
    }

    public void setT(String t) {
        this.t = t;
    }

    @Override
    public boolean equals(Object obj) {
        // Two events are equal when their log types match; no other field is compared. If t is
        // null, calling equals on it throws; the exception is caught and logged, and the check
        // falls through to Object identity. Non-EventParams arguments take the same identity path.
        try {
            if (obj instanceof EventParams) {
                EventParams event = (EventParams) obj;
                return t.equals(event.getT());
            }
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL,e.toString());
        }
        return super.equals(obj);
    }
}
