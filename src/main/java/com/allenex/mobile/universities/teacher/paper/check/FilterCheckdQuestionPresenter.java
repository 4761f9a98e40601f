/*
 * Runs the chosen-question screen's three network calls: fetch the selection, save the task and
 * delete the task. Their parameters come from the shared FilterQuestionUtils singleton, and
 * results go to the attached view. Each call passes through RxUtils.simpleTransformer and is
 * registered with addSubscribe. Save and delete show a waiting state, restore content when
 * finished and report errors as toasts. Fetch shows loading and merges the returned questions into
 * the singleton before asking the view to refresh.
 */
package com.allenex.mobile.universities.teacher.paper.check;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.teacherbase_module.bean.CheckQuestionBean;
import com.allenex.lib.teacherbase_module.bean.SaveResultBean;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import io.reactivex.Observable;

public class FilterCheckdQuestionPresenter extends BaseRxPresenter<FilterCheckdQuestionContract.FilterCheckdQuestionContractView> implements FilterCheckdQuestionContract.FilterCheckdQuestionContractPresenter {

    private BaseSp baseSp;
    private final FilterQuestionUtils filterQuestionUtils;
    private final ReleaseApiService releaseApiService;

    public FilterCheckdQuestionPresenter(BaseSp baseSp, ReleaseApiService releaseApiService, FilterQuestionUtils filterQuestionUtils) {
        this.filterQuestionUtils = filterQuestionUtils;
        this.baseSp = baseSp;
        this.releaseApiService = releaseApiService;
    }

    @Override
    public void attachView(FilterCheckdQuestionContract.FilterCheckdQuestionContractView view) {
        super.attachView(view);
    }

    /**
     * 保存已选试题
     */
    @Override
    public void saveChoosedQuestion() {
        // The class goods id is used for the normal endpoint; for cc plans it is replaced by the
        // class cc id and getSaveTask is called instead of getSaveConfigureTask.
        String goodsId = BaseSp.getInstance().getClassGoodsId();
        String taskId = filterQuestionUtils.getTaskId();
        String courseId = filterQuestionUtils.getCourseId();
        String lectureName = filterQuestionUtils.getLectureName();
        String paperId = filterQuestionUtils.getPaperId();
        String questionInfo = filterQuestionUtils.getQuestionInfo();
        String formMode = filterQuestionUtils.getFormMode();
        String lectureId = filterQuestionUtils.getLectureId();
        Observable<BaseBean<SaveResultBean>> saveChoosedQuestion;
        if (!BaseSp.getInstance().isTeacherCcPlan()) {
            saveChoosedQuestion = releaseApiService.getSaveConfigureTask(goodsId, taskId, courseId, lectureName, paperId, questionInfo, formMode, lectureId);
        } else {
            goodsId = BaseSp.getInstance().getTeacherClassCcId();
            saveChoosedQuestion = releaseApiService.getSaveTask(goodsId, taskId, courseId, lectureName, paperId, questionInfo, formMode, lectureId);
        }
        // doFinally restores the content view after both success and failure, so the waiting state
        // never stays up.
        addSubscribe(saveChoosedQuestion
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showWaiting())
                .doFinally(() -> mView.showContent())
                .subscribe(saveResult -> mView.saveSuccess(saveResult), new RxUtils.SimpleToastThrowable(mView))
        );
    }

    @Override
    public void getChoosedQuestion() {
        String paperId = filterQuestionUtils.getPaperId();
        String formMode = filterQuestionUtils.getFormMode();
        String courseId = filterQuestionUtils.getCourseId();
        // The query uses the paper id, form mode and course id currently held by the singleton.
        Observable<BaseBean<CheckQuestionBean>> observable = releaseApiService.getCheckedQuestion(paperId, formMode, courseId);

        addSubscribe(observable
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(checkQuestionBean -> {
                    // Content is shown only on success; on failure SimpleDealThrowable handles the
                    // view instead.
                    mView.showContent();
                    // The merge must come before AdapterNotify, which rereads the list from the
                    // singleton; an empty result then makes the view go back or delete the task.
                    filterQuestionUtils.addAll(checkQuestionBean.getVoMobileList());
                    mView.AdapterNotify();
                }, new RxUtils.SimpleDealThrowable(mView)));
    }

    @Override
    public void deleteTask() {
        Observable<BaseBean<String>> observable;
        String taskId = filterQuestionUtils.getTaskId();
        // Cc plan tasks use deleteTask and all others use deleteConfigureTask, both keyed by the
        // singleton's task id.
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            observable = releaseApiService.deleteTask(taskId);
        } else {
            observable = releaseApiService.deleteConfigureTask(taskId);
        }
        addSubscribe(observable
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showWaiting())
                .doFinally(() -> mView.showContent())
                .subscribe(s -> mView.deleteSuccess(), new RxUtils.SimpleToastThrowable(mView)));
    }

}
