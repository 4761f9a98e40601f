/*
 * Tests the RxUtils transformers that unwrap a BaseBean reply by its result code. A reply with
 * code 1 yields its body, either raw or parsed by key into a bean or a list. Any other code
 * becomes a ServerError that carries the code and the message. The error consumers route network
 * failures, data errors and toasts to a RecordingListView. run() subscribes and waits, so each
 * check reads one delivered value or error.
 */
package com.allenex.lib.base_module.http;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.base_module.view.RecordingListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RxUtilsTest extends AppTest {

    /**
     * Builds the envelope the transformers unwrap: result.code chooses success or failure,
     * result.msg becomes the error text and body is the JSON string to parse.
     */
    private static BaseBean<String> reply(int code, String msg, String body) {
        BaseBean.ResultBean result = new BaseBean.ResultBean();
        result.setCode(code);
        result.setMsg(msg);
        BaseBean<String> bean = new BaseBean<>();
        bean.setResult(result);
        bean.setBody(body);
        return bean;
    }

    /**
     * Value and error go into the same list, so get(0) is either the emitted item or the
     * Throwable. The wait covers delivery on another thread.
     */
    private static <T> List<Object> run(Observable<T> observable) {
        List<Object> out = new ArrayList<>();
        observable.subscribe(out::add, out::add);
        AppDriver.waitFor("the result", () -> !out.isEmpty());
        return out;
    }

    /**
     * Public static with a setter so fastjson can instantiate it and fill name from the parsed
     * JSON.
     */
    public static class Item {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Test
    public void codeOneUnwrapsTheBodyAndAnyOtherCodeIsAServerError() {
        // Code 1 passes the body through unchanged. A null body comes out as "" rather than null.
        assertEquals("{\"a\":1}", run(Observable.just(reply(1, "成功", "{\"a\":1}")).compose(RxUtils.simpleTransformer())).get(0));
        assertEquals("", run(Observable.just(reply(1, "成功", null)).compose(RxUtils.simpleTransformer())).get(0));

        // Code 42 becomes an error, not a value, and the ServerError keeps both the server message
        // and the numeric code.
        Object error = run(Observable.just(reply(42, "该手机号已注册", null)).compose(RxUtils.simpleTransformer())).get(0);
        assertTrue(error instanceof ServerError);
        assertEquals("该手机号已注册", ((ServerError) error).getMessage());
        assertEquals(42, ((ServerError) error).code);
    }

    @Test
    public void listAndBeanTransformersParseTheBodyByKey() {
        // The array under "courseList" is parsed into Item objects in server order, so index 1 is
        // the second entry.
        List<Object> out = run(Observable.just(reply(1, "", "{\"courseList\":[{\"name\":\"高数\"},{\"name\":\"英语\"}]}"))
                .compose(RxUtils.simpleListTransformer("courseList", Item.class)));
        List<?> list = (List<?>) out.get(0);
        assertEquals(2, list.size());
        assertEquals("英语", ((Item) list.get(1)).getName());

        // A body without the key yields an empty list rather than an error.
        assertTrue(((List<?>) run(Observable.just(reply(1, "", "{}"))
                .compose(RxUtils.simpleListTransformer("courseList", Item.class))).get(0)).isEmpty());
        // With the key "body", the whole body string is read as one Item, as the assertion on its
        // name shows.
        Item item = (Item) run(Observable.just(reply(1, "", "{\"name\":\"高数\"}"))
                .compose(RxUtils.simpleTransformer("body", Item.class))).get(0);
        assertEquals("高数", item.getName());
    }

    interface Closed {
        @GET("nothing")
        Observable<BaseBean<String>> call();
    }

    @Test
    public void failuresAreSortedIntoNetAndDataErrors() {
        RecordingListView view = new RecordingListView();
        // Port 1 on loopback is expected to have no listener, so the call fails at connect time
        // and becomes a network failure.
        Closed closed = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").client(new OkHttpClient())
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(Closed.class);
        // SimpleDealThrowable maps that connection failure to showNetError, which the recording
        // view logs as "netError" without its message.
        closed.call().compose(RxUtils.simpleTransformer()).subscribe(s -> { }, new RxUtils.SimpleDealThrowable(view));
        AppDriver.waitFor("the net error", () -> !view.events.isEmpty());
        assertEquals("netError", view.last());

        // The event counts are cumulative across the three subscriptions on the same view, hence
        // waiting for 2 and then 3.
        Observable.just(reply(0, "密码错误", null)).compose(RxUtils.simpleTransformer())
                .subscribe(s -> { }, new RxUtils.SimpleDealThrowable(view));
        AppDriver.waitFor("the data error", () -> view.events.size() == 2);
        assertEquals("dataError:密码错误", view.last());

        // The same ServerError given to SimpleToastThrowable is shown as a toast rather than as a
        // data-error state.
        Observable.just(reply(0, "密码错误", null)).compose(RxUtils.simpleTransformer())
                .subscribe(s -> { }, new RxUtils.SimpleToastThrowable(view));
        AppDriver.waitFor("the toast", () -> view.events.size() == 3);
        assertEquals("toast:密码错误", view.last());
    }
}
