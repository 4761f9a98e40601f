/*
 * Presenter for student sign-in: both public methods build a request from SignApiService and pass
 * it to one shared routine. That routine subscribes, reports success or the error message to the
 * view, and registers the subscription with the base presenter.
 */
package com.allenex.lib.signin_module;

import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.signin_module.http.SignApiService;

import io.reactivex.Observable;

public class StudentLockPresenter extends BaseRxPresenter<StudentLockContract.StudentLockView>
        implements StudentLockContract.StudentLockPresenter {
    SignApiService apiService;

    public StudentLockPresenter(SignApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void sign(String goodsId, String teacherSignId) {
        requestSign(apiService.studentSign(goodsId, teacherSignId));
    }

    @Override
    public void signCcPlan(String ccPlanId, String ccCourseSignId) {
        // The service method name is used as it is declared.
        requestSign(apiService.ccPlahnstudentSign(ccPlanId, ccCourseSignId));
    }

    /**
     * Shows the waiting state when the request is subscribed. It calls success on any emitted
     * result, and on every error branch (network, data or other) it passes the throwable's message
     * to fail and restores the content view. addSubscribe hands the subscription to
     * BaseRxPresenter.
     */
    private void requestSign(Observable<BaseBean<String>> observable) {
        addSubscribe(observable
                .doOnSubscribe(disposable -> mView.showWaiting())
                .compose(RxUtils.simpleTransformer())
                .subscribe(result -> mView.success(), new RxUtils.DealThrowable(mView) {

                    @Override
                    protected void netError(Throwable t) {
                        mView.fail(t.getMessage());
                        mView.showContent();
                    }

                    @Override
                    protected void dataError(Throwable t) {
                        mView.fail(t.getMessage());
                        mView.showContent();
                    }

                    @Override
                    protected void otherError(Throwable t) {
                        mView.fail(t.getMessage());
                        mView.showContent();
                    }
                }));
    }
}
