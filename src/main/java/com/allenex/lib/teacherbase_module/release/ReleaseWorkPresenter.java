/*
 * Fetches the publishing rules and uploads the teacher's task settings through ReleaseApiService,
 * reporting back to the attached view. Both calls pick one of two endpoints by
 * BaseSp.getInstance().isTeacherCcPlan(), pass the Observable through RxUtils.simpleTransformer()
 * and register the subscription with addSubscribe. A fetch shows loading when subscribed, and on
 * success switches the view to content before handing over the bean. An upload only calls
 * uploadSuccess, and its failures go to a different RxUtils error handler than the fetch.
 */
package com.allenex.lib.teacherbase_module.release;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.teacherbase_module.bean.ReleaseWorkBean;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;

import io.reactivex.Observable;

public class ReleaseWorkPresenter extends BaseRxPresenter<ReleaseWorkContract.ReleaseWorkContractView> implements ReleaseWorkContract.ReleaseWorkContractPresenter {
    private BaseSp baseSp;
    private final ReleaseApiService apiService;

    public ReleaseWorkPresenter(BaseSp baseSp, ReleaseApiService apiService) {
        this.apiService = apiService;
        this.baseSp = baseSp;
    }

    @Override
    public void attachView(ReleaseWorkContract.ReleaseWorkContractView view) {
        super.attachView(view);
    }

    /**
     * 作业布置规则获取
     *
     * @param goodsId
     * @param taskId
     */
    @Override
    public void getReleaseRuler(String goodsId, String taskId) {
        // CC-plan teachers use getRuleAndClassInfoNew and others use getRuleAndClassInfo, both
        // with the same two ids.
        Observable<BaseBean<ReleaseWorkBean>> observable=BaseSp.getInstance().isTeacherCcPlan()?
                apiService.getRuleAndClassInfoNew(goodsId, taskId)
        :
                apiService.getRuleAndClassInfo(goodsId, taskId);

        addSubscribe(observable
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(bean -> {
                    // showContent precedes setReleaseRuler so the filled views are visible;
                    // failures go to SimpleDealThrowable along with the view.
                    mView.showContent();
                    mView.setReleaseRuler(bean);
                }, new RxUtils.SimpleDealThrowable(mView)));
    }

    /**
     * 作业布置上传
     *
     * @param taskName     作业名称
     * @param taskId       作业id（课表id）
     * @param startTime    开始作答时间
     * @param endTime      结束作答时间
     * @param taskTime     作答时长
     * @param answerRandom 答案是否随机
     * @param optionRandom 选项是否随机
     * @param isToClass    布置班型
     */
    @Override
    public void uploadReleaseRuler(String taskName, String taskId, String startTime, String endTime, String taskTime,
                                   String answerRandom, String optionRandom, String isToClass) {
        // The result of this Observable is never read; only success matters. The CC plan uses
        // getPublishTask and others use getPublishConfigureTask, with arguments kept in the
        // caller's order.
        Observable observable=BaseSp.getInstance().isTeacherCcPlan()?
                 apiService.getPublishTask(taskName, taskId, startTime, endTime, taskTime, answerRandom, optionRandom, isToClass)
                :
                 apiService.getPublishConfigureTask(taskName, taskId, startTime, endTime, taskTime, answerRandom, optionRandom, isToClass);

        addSubscribe(observable
                .compose(RxUtils.simpleTransformer())
                .subscribe(bean -> {
                    // No loading state is shown for the upload, and errors go to
                    // SimpleToastThrowable.
                    mView.uploadSuccess();
                }, new RxUtils.SimpleToastThrowable(mView)));
    }

}
