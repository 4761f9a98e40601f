/*
 * Builds fake BaseBean responses and Observables for tests, so code that consumes the API can run
 * without a server. Success beans carry a result with code 1 and the given body. Error beans have
 * a body but no result set. netError and dataError emit a ConnectException or a ServerError
 * instead of a value. The other Observable helpers use Observable.just, which emits one bean and
 * completes.
 */
package com.allenex.test_module.utils;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.ServerError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class MockTestUtils {
    private MockTestUtils(){}

    /**
     * clazz only fixes T. The body is an empty list, but unlike getObservableEmptyList no result
     * is set.
     */
    public static <T> Observable<BaseBean<List<T>>> getTestList(Class<T> clazz){
        List<T> list = new ArrayList<>();
        BaseBean<List<T>> data = new BaseBean<>();
        data.setBody(list);
        return Observable.just(data);
    }

    public static <T> Observable<BaseBean<List<T>>> getObservableEmptyList() {
        return Observable.just(getSuccessResultBean(new ArrayList<T>()));
    }

    /**
     * clazz only fixes T; this is the plain-bean form of getObservableEmptyList.
     */
    public static <T> BaseBean<List<T>> getResultList(Class<T> clazz){
        return getSuccessResultBean(new ArrayList<T>());
    }

    public static <T> BaseBean<T> getSuccessResultBean(T data){
        BaseBean<T> resultBean = new BaseBean<>();
        BaseBean.ResultBean resultBean1 = new BaseBean.ResultBean();
        // Code 1 is what success beans carry; getErrorResultBean leaves the result unset.
        resultBean1.setCode(1);
        resultBean.setResult(resultBean1);
        resultBean.setBody(data);
        return resultBean;
    }

    /**
     * fastjson parses json into clazz right away, so a parse failure throws when this is called,
     * before any Observable exists.
     */
    public static <T> Observable<BaseBean<T>> getSuccessResultBean(String json, Class<T> clazz){
        return Observable.just(getSuccessResultBean(JSON.parseObject(json, clazz)));
    }

    public static <T> BaseBean<T> getErrorResultBean(T data){
        BaseBean<T> resultBean = new BaseBean<>();
        resultBean.setBody(data);
        return resultBean;
    }

    public static <T> Observable<BaseBean<T>> netError(){
        // The error is raised per subscription, not at creation, so each subscriber gets its own
        // onError.
        return Observable.create(new ObservableOnSubscribe<BaseBean<T>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseBean<T>> e) throws Exception {
                e.onError(new ConnectException("net error"));
            }
        });
    }

    public static <T> Observable<BaseBean<T>> dataError(){
        return Observable.create(new ObservableOnSubscribe<BaseBean<T>>() {
            @Override
            public void subscribe(ObservableEmitter<BaseBean<T>> e) throws Exception {
                // ServerError gets the same message text as netError, plus a second argument of 0.
                e.onError(new ServerError("net error", 0));
            }
        });
    }
}
