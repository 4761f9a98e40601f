/*
 * Turns Retrofit's BaseBean replies into plain values for the presenters. The check and body
 * helpers turn a missing result, or any code other than 1, into a ServerError. The error consumers
 * then sort failures into net, data and other errors shown on a BaseView. The transformers differ
 * in threading: simpleTransformer and its parsing variants deliver on the main thread, while
 * transformerResult and checkResponseResult stay on the thread the reply arrives on.
 */
package com.allenex.lib.base_module.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.lib.base_module.mvp.BaseContract;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Transformers that unwrap the server's envelope (BaseBean) and move work between threads, and
 * the error consumers the presenters share. A reply whose code is not 1 becomes a ServerError.
 */
public class RxUtils {

    private static final String NET_ERROR = "网络连接失败，请检查网络";

    private RxUtils() {
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> supportSchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The body of a successful reply, delivered on the main thread. A success without a body
     * gives an empty string (RxJava carries no null). The calls already run on the io scheduler
     * (OkHttpUtils), so the subscription stays on the caller's thread: work done when it starts
     * (doOnSubscribe showing a loading dialog) runs there.
     */
    public static <T> ObservableTransformer<BaseBean<T>, T> simpleTransformer() {
        // observeOn comes before map, so the check, and in the variants the JSON parsing, also run
        // on the main thread.
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread()).map(RxUtils::body);
    }

    /**
     * Parses the body (key "body") or one of its members (any other key) into clazz.
     */
    public static <T> ObservableTransformer<BaseBean<String>, T> simpleTransformer(String key, Class<T> clazz) {
        return upstream -> upstream.compose(RxUtils.<String>simpleTransformer())
                .map(body -> {
                    // Example: for the body {"list":[1],"total":3}, key "total" parses "3", while
                    // key "body" parses the whole text. An absent member, or a parse that yields
                    // null, ends as a ServerError with code 0, because RxJava cannot emit null.
                    T value = JSON.parseObject(member(body, key), clazz);
                    if (value == null) {
                        throw new ServerError("服务器数据异常", 0);
                    }
                    return value;
                });
    }

    /**
     * Parses the array under key in the body into a list of clazz (an empty list when absent).
     */
    public static <T> ObservableTransformer<BaseBean<String>, List<T>> simpleListTransformer(String key, Class<T> clazz) {
        return upstream -> upstream.compose(RxUtils.<String>simpleTransformer())
                .map(body -> {
                    // Unlike the single-object variant, a null parse result here is not an error.
                    List<T> list = JSON.parseArray(member(body, key), clazz);
                    return list == null ? new java.util.ArrayList<T>() : list;
                });
    }

    /**
     * Lets a successful reply through unchanged; any other code becomes a ServerError.
     */
    public static <T> ObservableTransformer<BaseBean<T>, BaseBean<T>> checkResponseResult() {
        return upstream -> upstream.map(bean -> {
            check(bean);
            return bean;
        });
    }

    /**
     * The body of a successful reply, on the thread it arrives on.
     */
    public static <T> ObservableTransformer<BaseBean<T>, T> transformerResult() {
        return upstream -> upstream.map(RxUtils::body);
    }

    /**
     * Shows the view's loading state (on the main thread) when the request starts.
     */
    public static <T> ObservableTransformer<T, T> showLoadingTransformer(BaseContract.BaseView view) {
        // subscribeOn placed right after doOnSubscribe makes the callback run on the main thread.
        // The network call itself still runs on io, because the call adapter schedules it.
        return upstream -> upstream.doOnSubscribe(d -> view.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows the view's waiting dialog (on the main thread) when the request starts.
     */
    public static <T> ObservableTransformer<T, T> showWaitingTransformer(BaseContract.BaseView view) {
        return upstream -> upstream.doOnSubscribe(d -> view.showWaiting())
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A reply with no result block counts as malformed and gets code 0. Any code other than 1
     * carries the server's own message and code into the ServerError.
     */
    private static void check(BaseBean<?> bean) {
        BaseBean.ResultBean result = bean.getResult();
        if (result == null) {
            throw new ServerError("服务器数据异常", 0);
        }
        if (result.getCode() != 1) {
            throw new ServerError(result.getMsg(), result.getCode());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T body(BaseBean<T> bean) {
        check(bean);
        return bean.getBody() == null ? (T) "" : bean.getBody();
    }

    private static String member(String body, String key) {
        // Key "body" means the whole body text. Any other key reads one top-level member as its
        // JSON text, or null when the body parses to nothing.
        if ("body".equals(key)) {
            return body;
        }
        JSONObject object = JSON.parseObject(body);
        return object == null ? null : object.getString(key);
    }

    /**
     * Sorts a failure: no connection or an HTTP failure is a net error, a ServerError (the reply
     * said no) a data error, anything else another error.
     */
    public abstract static class DealThrowable implements Consumer<Throwable> {

        private final BaseContract.BaseView view;

        public DealThrowable(BaseContract.BaseView view) {
            this.view = view;
        }

        @Override
        public void accept(Throwable throwable) {
            // Every failure is logged at warn level with its stack trace before it is sorted.
            Log.w("RxUtils", throwable);
            // ServerError is a RuntimeException, so it never falls into the IOException branch.
            // HttpException is what Retrofit raises for a non-2xx status; IOException covers a
            // missing connection and timeouts.
            if (throwable instanceof ServerError) {
                dataError(throwable);
            } else if (throwable instanceof IOException || throwable instanceof HttpException) {
                netError(throwable);
            } else {
                otherError(throwable);
            }
        }

        protected abstract void netError(Throwable throwable);

        protected abstract void dataError(Throwable throwable);

        protected void otherError(Throwable throwable) {
            // By default the exception message is shown as a toast. SimpleDealThrowable overrides
            // this; SimpleToastThrowable keeps it.
            view.showToast(throwable.getMessage());
        }
    }

    /**
     * Failures show the view's error state: net error or data error, with its retry button.
     */
    public static class SimpleDealThrowable extends DealThrowable {

        /**
         * Keeps its own copy of the view, because the parent's field is private.
         */
        private final BaseContract.BaseView view;

        public SimpleDealThrowable(BaseContract.BaseView view) {
            super(view);
            this.view = view;
        }

        @Override
        protected void netError(Throwable throwable) {
            view.showNetError(NET_ERROR);
        }

        @Override
        protected void dataError(Throwable throwable) {
            view.showDataError(throwable.getMessage());
        }

        @Override
        protected void otherError(Throwable throwable) {
            // Anything unexpected, such as a fastjson parse exception, is shown in the error state
            // like a data error, with its message.
            view.showDataError(throwable.getMessage());
        }
    }

    /**
     * Failures show a toast.
     */
    public static class SimpleToastThrowable extends DealThrowable {

        private final BaseContract.BaseView view;

        public SimpleToastThrowable(BaseContract.BaseView view) {
            super(view);
            this.view = view;
        }

        @Override
        protected void netError(Throwable throwable) {
            // Net errors get the fixed NET_ERROR text, not the exception's message.
            view.showToast(NET_ERROR);
        }

        @Override
        protected void dataError(Throwable throwable) {
            // Shows the server's message. otherError stays the parent's toast of the exception
            // message.
            view.showToast(throwable.getMessage());
        }
    }
}
