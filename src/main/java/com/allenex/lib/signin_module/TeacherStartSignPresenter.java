/*
 * Drives a teacher's sign-in session: starting it, polling how many students have signed, then
 * either terminating or abandoning it. Each method first reads BaseSp's isTeacherCcPlan flag to
 * choose between the ccCourseSign endpoints and the partnerTeacherSign endpoints of
 * TeacherApiService. Responses are unwrapped from BaseBean by RxUtils.simpleTransformer into a
 * JSON string, and the results go to the view held in mView. startSign yields both a teacherSignId
 * and a ccCourseSignId, and the later methods take both ids and use only the one that matches the
 * flag.
 */
package com.allenex.lib.signin_module;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.signin_module.http.TeacherApiService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TeacherStartSignPresenter extends BaseRxPresenter<TeacherStartSignContract.TeacherStartSignView> implements TeacherStartSignContract.TeacherStartSignPresenter {
    /**
     * Set once by the constructor and used by every request.
     */
    TeacherApiService apiService;

    public TeacherStartSignPresenter(TeacherApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void startSign(String teacherClassGoodsId, String teacherClassCcId, String signKey) {
        // The flag is read on each call, so the endpoint follows the mode at the moment of the
        // call, not at construction.
        Observable<BaseBean<String>> observable;
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            observable = apiService.getCcTeacherSign(teacherClassCcId, signKey);
        } else {
            observable = apiService.getTeacherSign(teacherClassGoodsId, signKey);
        }
        // simpleTransformer turns the BaseBean<String> into the plain String the consumer
        // receives, and the subscription is registered through addSubscribe from the base
        // presenter.
        addSubscribe(observable
                .compose(RxUtils.showWaitingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // A payload that is not a JSON object throws JSONException here, and
                        // RxJava routes that to SimpleDealThrowable instead of the view's success
                        // callback.
                        JSONObject jsonObject = new JSONObject(s);
                        // optString returns "" for a missing key, so a response holding only
                        // teacherSignId still reaches startSignSuccess, with ccCourseSignId as "".
                        String personCount = jsonObject.optString("personCount");
                        String teacherSignId = jsonObject.optString("teacherSignId");
                        String ccCourseSignId = jsonObject.optString("ccCourseSignId");
                        mView.startSignSuccess(personCount, teacherSignId, ccCourseSignId);
                        mView.showContent();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }


    @Override
    public void getSignNum(String teacherSignId, String ccCourseSignId) {
        // Each call makes one poll: it waits one second, fetches the count, then calls getSignNum
        // again from the success handler or any of the three error branches. Requests therefore
        // repeat about once a second plus request time, and each one is a new subscription added
        // through addSubscribe.
        addSubscribe(Observable
                .timer(1, TimeUnit.SECONDS)
                .flatMap(new Function<Long, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Long aLong) throws Exception {
                        Observable<BaseBean<String>> observable;
                        // Read inside flatMap, so the flag is checked again on every poll.
                        if (BaseSp.getInstance().isTeacherCcPlan()) {
                            observable = apiService.getCcSignLogCount(ccCourseSignId);
                        } else {
                            observable = apiService.getSignLogCount(teacherSignId);
                        }
                        return observable.compose(RxUtils.simpleTransformer());
                    }
                })
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   JSONObject jsonObject = new JSONObject(s);
                                   // Unlike startSign, getString throws when haveSignedCount is
                                   // absent, which sends this poll into the error handler below,
                                   // whose three branches each schedule the next poll.
                                   String haveSignedCount = jsonObject.getString("haveSignedCount");
                                   mView.showHaveSignedCount(haveSignedCount);
                                   //轮询
                                   getSignNum(teacherSignId, ccCourseSignId);
                               }
                           }
                        , new RxUtils.DealThrowable(mView) {
                            // Network failures are reported through getSignNumNetError, not a
                            // toast, and polling continues.
                            @Override
                            protected void netError(Throwable t) {
                                mView.getSignNumNetError(t.getMessage());
                                //轮询
                                getSignNum(teacherSignId, ccCourseSignId);
                            }

                            @Override
                            protected void dataError(Throwable t) {
                                mView.showToast(t.getMessage());
                                //轮询
                                getSignNum(teacherSignId, ccCourseSignId);
                            }

                            @Override
                            protected void otherError(Throwable t) {
                                mView.showToast(t.getMessage());
                                //轮询
                                getSignNum(teacherSignId, ccCourseSignId);
                            }
                        }
                ));

    }

    /**
     * Ends the session that startSign opened, sending the cc or plain id according to the flag.
     */
    @Override
    public void terminateSign(String teacherSignId, String ccCourseSignId) {
        Observable<BaseBean<String>> observable;
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            observable = apiService.getCcTeacherSignTerminate(ccCourseSignId);
        } else {
            observable = apiService.getTeacherSignTerminate(teacherSignId);
        }
        addSubscribe(observable
                .compose(RxUtils.showWaitingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   // showContent comes before terminateSignSuccess here, the
                                   // reverse of the order in startSign.
                                   mView.showContent();
                                   mView.terminateSignSuccess();
                               }
                           }
                        , new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable t) {
                                mView.showToast(t.getMessage());
                            }

                            // Only a data error calls terminateSignFail; network and other errors
                            // show just a toast, so the view hears of a failed termination only
                            // through this branch.
                            @Override
                            protected void dataError(Throwable t) {
                                mView.showToast(t.getMessage());
                                mView.terminateSignFail();
                            }

                            @Override
                            protected void otherError(Throwable t) {
                                mView.showToast(t.getMessage());
                            }
                        }
                ));
    }

    /**
     * Mirrors terminateSign but calls the abandon endpoints and callbacks, with the same error
     * split: abandonTeacherSignFail is called only for data errors.
     */
    @Override
    public void abandonTeacherSign(String teacherSignId, String ccCourseSignId) {
        Observable<BaseBean<String>> observable;
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            observable = apiService.getCcTeacherSignAbandon(ccCourseSignId);
        } else {
            observable = apiService.getTeacherSignAbandon(teacherSignId);
        }
        addSubscribe(observable
                .compose(RxUtils.showWaitingTransformer(mView))
                .compose(RxUtils.simpleTransformer())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   mView.showContent();
                                   mView.abandonTeacherSignSuccess();
                               }
                           }
                        , new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable t) {
                                mView.showToast(t.getMessage());
                            }

                            @Override
                            protected void dataError(Throwable t) {
                                mView.showToast(t.getMessage());
                                mView.abandonTeacherSignFail();
                            }

                            @Override
                            protected void otherError(Throwable t) {
                                mView.showToast(t.getMessage());
                            }
                        }
                ));
    }
}
