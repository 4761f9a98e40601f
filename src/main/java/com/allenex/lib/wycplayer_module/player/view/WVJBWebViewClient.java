/*
 * Runs a two-way message bridge between the app and the page in one WebView. The constructor turns
 * JavaScript on and exposes a JavascriptBridge object. After each page load, BRIDGE_JS builds the
 * page side and the messages queued meanwhile are flushed in order. Outgoing messages go through
 * sendData, queueMessage and dispatchMessage, and a numbered callback is stored when a reply is
 * wanted. Incoming text arrives through notice, moves to the main thread, and processMessage
 * routes it to a waiting callback or to a handler. The maps and the queue have no locking, so
 * send, callHandler and registerHandler belong on the main thread too.
 */
package com.allenex.lib.wycplayer_module.player.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A JavaScript bridge between a page and the app, in the manner of WebViewJavascriptBridge. Once
 * the page has loaded, the client puts {@code window.WebViewJavascriptBridge} into it (with
 * {@code registerHandler(name, fn)}, {@code callHandler(name, data, callback)} and
 * {@code send(data, callback)}); messages go both ways as JSON:
 * {@code {"handlerName","data","callbackId"}} and {@code {"responseId","responseData"}}. The page
 * sends through {@code window.WVJBInterface.notice(json)}; the app through
 * {@code WebViewJavascriptBridge._handleMessageFromNative(json)}. Messages the app sends before the
 * page is ready wait for it.
 */
public class WVJBWebViewClient extends WebViewClient {

    /** The name the page reaches the app under. */
    public static final String INTERFACE_NAME = "WVJBInterface";

    /**
     * The page half of the bridge. Its first statement returns when the object already exists, so
     * a repeat evaluation keeps the page's handlers and callbacks. Page callback ids are 'js_'
     * plus a counter and the time, which keeps them apart from the app's 'java_cb_' ids. A reply
     * function is built only when a message carries a callbackId. A message without a handlerName
     * goes to _messageHandler. Last, a WebViewJavascriptBridgeReady event is dispatched on the
     * document.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "function post(m){window." + INTERFACE_NAME + ".notice(JSON.stringify(m));}"
            + "function doSend(m,cb){if(cb){var id='js_'+(++uid)+'_'+Date.now();callbacks[id]=cb;m.callbackId=id;}post(m);}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){doSend({handlerName:n,data:d},cb);},"
            + "send:function(d,cb){doSend({data:d},cb);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){cb(m.responseData);delete callbacks[m.responseId];}return;}"
            + "var reply;if(m.callbackId){var cid=m.callbackId;reply=function(d){post({responseId:cid,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:window.WebViewJavascriptBridge._messageHandler;"
            + "if(h){h(m.data,reply);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    /**
     * Called at most once per callback id, because processMessage removes the entry before calling
     * it; data is the page's responseData and may be null.
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private final WebView webView;
    /**
     * Handles page messages that have no handlerName. It is null with the one-argument
     * constructor, and such messages are then dropped.
     */
    private final WVJBHandler messageHandler;
    private final Map<String, WVJBHandler> messageHandlers = new HashMap<>();
    /**
     * An entry stays until the page answers with its id, so a call the page never answers stays
     * here.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while the current page has no bridge, and messages collect in it. onPageFinished
     * sets it to null; onPageStarted gives it a list again.
     */
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    /**
     * Pre-incremented, so callback ids run java_cb_1, java_cb_2 and on.
     */
    private long uniqueId = 0;

    public WVJBWebViewClient(WebView webView) {
        this(webView, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
        this.webView = webView;
        this.messageHandler = messageHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavascriptBridge(), INTERFACE_NAME);
    }

    /** Sends data to the page's default handler. */
    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName != null && handler != null) {
            // A second registration under the same name replaces the first; a null name or handler
            // is ignored.
            messageHandlers.put(handlerName, handler);
        }
    }

    /** Calls a handler the page registered, with data (JSON text or an object). */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        // Keys are set only when their value is non-null. For example, a first callHandler("h",
        // "{"a":1}", cb) yields data {a:1}, callbackId "java_cb_1" and handlerName "h".
        JSONObject message = new JSONObject();
        if (data != null) {
            message.put("data", toJsonValue(data));
        }
        if (responseCallback != null) {
            String callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }
        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }
        queueMessage(message);
    }

    /** JSON text is passed as the JSON value it holds, anything else as it is. */
    private static Object toJsonValue(Object data) {
        if (data instanceof String) {
            String text = ((String) data).trim();
            // Example: " [1,2]" becomes an array and "hello" stays text. "{bad" fails to parse, so
            // the original, untrimmed string is sent instead.
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return JSON.parse(text);
                } catch (RuntimeException e) {
                    return data;
                }
            }
        }
        return data;
    }

    private void queueMessage(JSONObject message) {
        // Replies from our handlers pass through here too, so a reply made while a new page loads
        // waits for that page.
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        String json = JSON.toJSONString(message);
        // Encoded twice: the message to JSON text, then that text to a JS string literal, so its
        // quotes cannot end the call. _handleMessageFromNative parses it back.
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSON.toJSONString(json) + ");", null);
    }

    /** A message from the page: a response to a call of ours, or a call of one of our handlers. */
    private void processMessage(String json) {
        JSONObject message;
        try {
            message = JSON.parseObject(json);
        } catch (RuntimeException e) {
            return;
        }
        // Unreadable text, or text that reads as null, is dropped and gets no reply.
        if (message == null) {
            return;
        }
        String responseId = message.getString("responseId");
        // A message with a responseId is never also handled as a call; an unknown or already used
        // id is ignored.
        if (responseId != null) {
            WVJBResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.get("responseData"));
            }
            return;
        }
        final String callbackId = message.getString("callbackId");
        // Sends nothing when the page gave no callbackId. Each call sends one more response.
        WVJBResponseCallback responder = data -> {
            if (callbackId != null) {
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                queueMessage(response);
            }
        };
        String handlerName = message.getString("handlerName");
        // A named message uses only registered handlers and never the default one; no match means
        // no handler runs and no reply is sent.
        WVJBHandler handler = handlerName != null ? messageHandlers.get(handlerName) : messageHandler;
        if (handler != null) {
            handler.request(message.get("data"), responder);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // a new page: it gets the bridge again when it has loaded
        if (startupMessageQueue == null) {
            // An existing list is kept, so messages from a page that never finished still wait.
            startupMessageQueue = new ArrayList<>();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Injected before the flush, so the page object exists for the queued messages.
        view.evaluateJavascript(BRIDGE_JS, null);
        List<JSONObject> queued = startupMessageQueue;
        // Cleared before the loop, so messages made during the flush are sent at once instead of
        // being added to the list being walked.
        startupMessageQueue = null;
        if (queued != null) {
            for (JSONObject message : queued) {
                dispatchMessage(message);
            }
        }
        super.onPageFinished(view, url);
    }

    /**
     * What the page calls (on a thread of the web view); the message is handled on the main
     * thread.
     */
    public class JavascriptBridge {
        @JavascriptInterface
        public void notice(String json) {
            // Only the text crosses threads. processMessage and the callbacks it calls run on the
            // main looper, in the order the notices arrived.
            mainHandler.post(() -> processMessage(json));
        }
    }
}
