/*
 * Builds tracking events from app activity and passes each one to LogTaskManager's queue through a
 * single process-wide instance. Network events come from an OkHttp Response whose body is buffered
 * and copied; behavior and custom events come from page names; operation events come from click
 * data plus CPU, free-space and memory readings. The instance shares state across calls: the
 * current page name and a page-group id, pid. A page log naming a new page renews pid, and later
 * behavior and custom events reuse it. Each public method returns early when LogCommon's task
 * switch is off, and every exception is caught and logged instead of thrown.
 */
package com.allenex.buriedpoint.logsend;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.allenex.buriedpoint.ConfigConstants;
import com.allenex.buriedpoint.bean.EventParams;
import com.allenex.buriedpoint.bean.WebParams;
import com.allenex.buriedpoint.utils.BPLog;
import com.allenex.buriedpoint.utils.InformationUtil;
import com.allenex.buriedpoint.utils.LogCommon;
import com.allenex.buriedpoint.utils.ToolUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 类名称：  LogActionCollect
 * 类描述：用于收集埋点日志信息
 */
public class LogActionCollect {
    private static String TAG = LogActionCollect.class.getSimpleName();
    private String pid = "";//页面组id
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final LogActionCollect logActionCollect = new LogActionCollect();
    /**
     * Starts as "", so the first page log with a non-empty name counts as a page change.
     */
    private String currentClassName = ""; //当前加载页面

    private LogActionCollect() {
    }

    public static LogActionCollect getInstance() {
        return logActionCollect;
    }

    private boolean getTaskSwitch() {
        return LogCommon.getInstance().isTaskSwitch();
    }

    /**
     * 添加netWork类埋点
     */
    public void addNetLog(Response response, String pageName) {
        Request request;
        try {
            if (!getTaskSwitch()) return;
            request = response.request();
            // The body text is read before validation. The reader copies the buffered body, so the
            // caller can still consume the response afterwards.
            String responseBodyString = getReponseBodyString(response);
            // An event is built only when the body passes checkNetDatas; an empty body, including
            // the "" returned after a read failure, passes.
            if (checkNetDatas(responseBodyString)) {
                String url = request.url().toString();
                EventParams actionParams = new EventParams();
                actionParams.setUrl(url);
                if (request.method().equals("POST")) {
                    actionParams.setQ(bodyToString(request.body()));
                } else {
                    actionParams.setQ(url.substring(url.indexOf("?") + 1, url.length()));
                }
                actionParams.setT(ConfigConstants.LOG_NETWORK);
                actionParams.setM(request.method());
                actionParams.setR(responseBodyString);
                actionParams.setTm("" + System.currentTimeMillis());
                // Response headers are flattened to one string per name. Request headers keep
                // OkHttp's list-valued form.
                actionParams.setPh(getRhead(response.headers().toMultimap(), response.headers().names()));
                actionParams.setRh(request.headers().toMultimap());
                actionParams.setUn(LogCommon.getInstance().getUserName());
                actionParams.setSt("" + response.code());
                // Round-trip time in milliseconds from OkHttp's timestamps. For example, a request
                // sent at 1000 and answered at 1250 gives spt "250".
                actionParams.setSpt("" + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()));
                actionParams.setTl(pageName);
                actionParams.setP(pageName);
                addActionLog(actionParams);
                BPLog.d(TAG, "addNetLog:" + JSON.toJSONString(actionParams));
            } else {
                BPLog.d(TAG, "addNetLogError:" + responseBodyString);
            }
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL, "addNetLog:" + e.toString());
        }
    }

    private String getReponseBodyString(Response response) {
        String rootString = "";
        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Asking for Long.MAX_VALUE bytes makes the source buffer the whole body. Reading from
            // a clone of that buffer leaves the original bytes unread.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            Charset charset = null;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // Uses the charset named in Content-Type when there is one. A missing content type
                // or charset falls back to UTF-8.
                charset = contentType.charset(UTF8);
            }
            charset = charset == null ? UTF8 : charset;
            rootString = buffer.clone().readString(charset);
        } catch (Exception e1) {
            BPLog.d(ConfigConstants.ERROR_ALL, "getReponseBodyString:" + e1.toString());
        }
        return rootString;
    }

    /**
     * The loop advances one char at a time. At the second half of a valid surrogate pair,
     * codePointAt returns that low surrogate on its own, which falls in 0xD800 to 0xDFFF. Text
     * containing any character above U+FFFF, such as an emoji, or a lone surrogate is therefore
     * rejected. Null or empty text is accepted.
     */
    private boolean checkNetDatas(String Str) {
        if (!TextUtils.isEmpty(Str)) {
            int len = Str.length();
            for (int i = 0; i < len; i++) {
                int codePoint = Str.codePointAt(i);
                if ((codePoint >= 0xD800) && (codePoint <= 0xDFFF) || codePoint > 0x10FFFF) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Joins each header's values with commas. For example, Set-Cookie values ["a=1", "b=2"] become
     * "a=1,b=2". An empty or missing header map yields a new empty map.
     */
    private Map getRhead(Map<String, List<String>> headers, Set<String> set) {
        if (headers.isEmpty() || set.isEmpty()) {
            return new HashMap();
        }
        //获取response请求头
        Map jsonBuilder = new HashMap();
        for (String key : set) {
            List<String> valueList = headers.get(key);
            String jsonBuilderValue = "";
            for (String value : valueList) {
                // An empty accumulated value is replaced instead of appended to, so a leading
                // empty value leaves no stray comma: ["", "x"] gives "x".
                if (TextUtils.isEmpty(jsonBuilderValue)) {
                    jsonBuilderValue = value;
                } else {
                    jsonBuilderValue = jsonBuilderValue + "," + value;
                }
            }
            jsonBuilder.put(key, jsonBuilderValue);
        }
        return jsonBuilder;
    }

    /**
     * Writes the request body into a fresh buffer and reads it back as UTF-8. A null body gives
     * "", and an IOException gives the marker text "did not work" instead of throwing.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }

    /**
     * 添加自动采集类埋点（页面行为日志）
     *
     * @param pageName  页面名称
     * @param eventName 事件名称
     * @param logType   日志类型
     * @param loadTime  页面耗时
     */
    public EventParams addBehaviorLog(String pageName, String eventName, String logType, long loadTime) {
        EventParams actionParams;
        try {
            if (!getTaskSwitch()) return null;
            String referClassName = "";
            // Only page logs move the page state. When the page differs from the current one, pid
            // is renewed and rp becomes the previous page. For example, current "A" and a page log
            // for "B" give a new pid, rp "A" and current "B". A repeated page log for "B" keeps
            // pid and sends rp "". Other log types never touch pid and always send rp "".
            if (logType.equals(ConfigConstants.LOG_PAGE)) {
                if (!currentClassName.equals(pageName)) {
                    pid = ToolUtils.getPid();
                    referClassName = currentClassName;
                    currentClassName = pageName;
                }
            }
            actionParams = new EventParams();
            actionParams.setEn(eventName);
            actionParams.setPid(pid);
            actionParams.setP(pageName);
            actionParams.setTl(pageName);
            actionParams.setT(logType);
            actionParams.setTm("" + System.currentTimeMillis());
            actionParams.setRp(referClassName);
            // A loadTime of 0 is treated as not measured, so lt stays unset and is not serialized
            // as a value.
            if(loadTime!=0){
                actionParams.setLt(""+loadTime);
            }
            addActionLog(actionParams);
            BPLog.d(TAG, "addBehaviorLog:" + JSON.toJSONString(actionParams));
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL, "addBehaviorLog:" + e.toString());
            // Returns null both when the task switch is off and when building fails, so callers
            // must handle null.
            return null;
        }
        return actionParams;
    }

    /**
     * 添加自定义日志（页面行为日志）
     *
     * @param pageName
     * @param eventName
     * @param Properties
     */
    public EventParams addCustomLog(String pageName, String eventName, Map Properties) {
        EventParams actionParams;
        try {
            if (!getTaskSwitch()) return null;
            actionParams = new EventParams();
            actionParams.setEn(eventName);
            // Reuses the pid from the most recent page change, tying the custom event to that page
            // group. No referrer is set.
            actionParams.setPid(pid);
            actionParams.setP(pageName);
            actionParams.setTl(pageName);
            actionParams.setPv(Properties);
            actionParams.setT(ConfigConstants.LOG_CUSTOM);
            actionParams.setTm("" + System.currentTimeMillis());
            addActionLog(actionParams);
            BPLog.d(TAG, "addBehaviorLog:" + JSON.toJSONString(actionParams));
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL, "addBehaviorLog:" + e.toString());
            return null;
        }
        return actionParams;
    }

    /**
     * 添加web日志
     */
    public String getWebLog() {
        WebParams webParams;
        try {
            // Returns null when the task switch is off. Otherwise the result is the serialized
            // WebParams, with rp set to the page last recorded by a page log.
            if (!getTaskSwitch()) return null;
            webParams = new WebParams();
            webParams.setRp(currentClassName);
            BPLog.d(TAG, "addWebLog:" + JSON.toJSONString(webParams));
            return JSON.toJSONString(webParams);
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL, "addWebLog:" + e.toString());
            return null;
        }
    }

    /**
     * 添加点击事件类埋点(操作日志)
     *
     * @param properties      方法集合
     * @param eventName       点击事件的方法名
     * @param managerModuleId 点击按钮的模块位置id
     */
    public void addOperaLog(Map properties, String eventName, String managerModuleId) {
        try {
            if (!getTaskSwitch()) return;
            Context context = LogCommon.getInstance().getContext();
            EventParams actionParams = new EventParams();
            actionParams.setT(ConfigConstants.LOG_OPERATION);
            actionParams.setTm("" + System.currentTimeMillis());
            actionParams.setCid(managerModuleId);
            actionParams.setEn(eventName);
            actionParams.setPv(properties);
            actionParams.setUn(LogCommon.getInstance().getUserName());
            // The CPU rate is sent as text with a percent sign appended, for example "12%".
            actionParams.setCpu(InformationUtil.getProcessCpuRate() + "%");
            actionParams.setFs(InformationUtil.getLeftSpace(context));
            actionParams.setMs(InformationUtil.getUsedMemory(context));
            addActionLog(actionParams);
            BPLog.d(TAG, "addOperaLog:" + JSON.toJSONString(actionParams));
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL, "addOperaLog:" + e.toString());
        }
    }

    /**
     * 添加点击事件类埋点(操作日志)
     *
     * @param url             页面url
     * @param cdn             cdn节点
     * @param dns             dns解析结果返回
     * @param msg             错误信息
     * @param tsUrl           ts地址
     * @param eventName       点击事件的方法名
     * @param managerModuleId 点击按钮的模块位置id
     */
    public void addOperaLog(String url, String cdn, String dns, String msg, String tsUrl, String eventName, String managerModuleId) {
        try {
            if (!getTaskSwitch()) return;
            // Packs the diagnostic strings under fixed keys and delegates to the map-based
            // overload. Null arguments are stored as null values.
            Map<String, String> message = new HashMap<>();
            message.put("url", url);
            message.put("cdn", cdn);
            message.put("dns", dns);
            message.put("msg", msg);
            message.put("tsUrl", tsUrl);
            addOperaLog(message, eventName, managerModuleId);
        } catch (Exception e) {
            BPLog.d(ConfigConstants.ERROR_ALL, "addOperaLog:" + e.toString());
        }
    }

    /**
     * All event builders funnel through here, so LogTaskManager's queue is the only place events
     * leave this class.
     */
    private void addActionLog(EventParams params) {
        LogTaskManager.getInstance().addLogQuenen(params);
    }

    /*
     * 获取当前页面类名
     */
    public String getCurrentPage() {
        // Returns "" until the first page log with a new page name.
        return currentClassName;
    }

}
