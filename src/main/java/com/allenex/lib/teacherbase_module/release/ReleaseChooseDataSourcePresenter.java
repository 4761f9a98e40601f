/*
 * Loads a course plan's chapter tree, fills every chapter, lecture and knowledge point with the
 * course id, lecture id and name and comma-joined knowledge point id lists, and gives the view a
 * flat item list whose shape depends on auto mode. It also fetches question counts for chosen
 * points and asks the server to generate a paper, storing the result in the FilterQuestionUtils
 * singleton before telling the view. Each request is registered through addSubscribe. Chapter load
 * errors go to SimpleDealThrowable, and the other two requests report through
 * SimpleToastThrowable.
 */
package com.allenex.lib.teacherbase_module.release;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.teacherbase_module.bean.ReleaseSourceBean;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;
import com.allenex.lib.teacherbase_module.release.ReleaseChooseDataSourceContract.ReleaseChooseExamDataContractPresenter;
import com.allenex.lib.teacherbase_module.release.ReleaseChooseDataSourceContract.ReleaseChooseExamDataContractView;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseChooseDataSourcePresenter extends BaseRxPresenter<ReleaseChooseExamDataContractView> implements ReleaseChooseExamDataContractPresenter {

    private final ReleaseApiService allenexOkhttpUtils;
    /**
     * One instance for the presenter's lifetime, cleared and refilled on each load; the view and
     * its adapter keep this same reference.
     */
    private List<MultiItemEntity> courseList = new ArrayList<>();

    ReleaseChooseDataSourcePresenter(ReleaseApiService allenexOkhttpUtils) {
        this.allenexOkhttpUtils = allenexOkhttpUtils;
    }



    @Override
    public void attachView(ReleaseChooseExamDataContractView view) {
        super.attachView(view);

    }

    @Override
    public void getListCourseChapter(String ccPlanId) {
        addSubscribe(allenexOkhttpUtils.getListCourseChapterNew(ccPlanId)
                        .compose(RxUtils.simpleTransformer())
                        .doOnSubscribe(disposable -> mView.showLoading())
                        .map(releaseChooseBean -> {
                            // Annotation happens in map, before subscribe, so the view only ever
                            // receives filled beans; an empty or null chapter list is passed
                            // through untouched.
                            if (releaseChooseBean.getChapterList() != null && releaseChooseBean.getChapterList().size() != 0) {
                                changData(releaseChooseBean);
                            }
                            return releaseChooseBean;
                        }).
                        subscribe(
                        bean -> {
                            // A null or empty chapter list shows the empty state and leaves
                            // courseList and the adapter as they were.
                            if (bean.getChapterList() == null || bean.getChapterList().size() == 0) {
                                mView.showEmpty();
                            } else {
                                mView.showContent();
                                courseList.clear();
                                // Auto mode lists each chapter as a top-level item; manual mode
                                // adds the whole bean as a single root item that the view expands.
                                if (FilterQuestionUtils.getInstance().isAutoMakeQuestion()) {
                                    courseList.addAll(bean.getChapterList());
                                } else {
                                    courseList.add(bean);
                                }
                               mView.setCourseBean(bean, courseList);
                            }
                        }, new RxUtils.SimpleDealThrowable(mView)));
    }

    @Override
    public void getCheckQuestionNum(String kpIds) {
        addSubscribe(allenexOkhttpUtils.getCheckQuestionNum(kpIds)
                .doOnSubscribe(disposable -> mView.showDialogLoading())
                .compose(RxUtils.simpleTransformer()).subscribe(checkQuestionNumBean -> {
                    mView.showContent();
                    mView.getCheckQuestionNumSuccess(checkQuestionNumBean.getQuestionCountList());
                },new RxUtils.SimpleToastThrowable(mView)));
    }

    /**
     * 资源发布处理数据
     * @param bean
     */
    private void changData(ReleaseSourceBean bean){
        // Builds id lists bottom-up: a lecture with kp ids 5, "" and 7 gets "5,7", because empty
        // ids are skipped. Each chapter joins its non-empty lecture lists, and the course joins
        // its non-empty chapter lists, each with the trailing comma removed. Every level also
        // receives the course id, and each kp the lecture id and name used later by
        // setLectureIdRule.
        StringBuilder courseIdbuild = new StringBuilder();
        for (int i = 0; i < bean.getChapterList().size(); i++) {
            ReleaseSourceBean.ChapterListBean chapterListBean = bean.getChapterList().get(i);
            chapterListBean.setCourseId(bean.getCourseId());
            StringBuilder chapterIdbuild = new StringBuilder();
            int j ;
            for ( j = 0; j < chapterListBean.getLectureList().size(); j++) {
                ReleaseSourceBean.LectureListBean lectureListBean = chapterListBean.getLectureList().get(j);
                lectureListBean.setCourseId(bean.getCourseId());
                StringBuilder kpIds = new StringBuilder();
                int k = 0;
                for( k = 0 ; k < lectureListBean.getKpList().size(); k++){
                    ReleaseSourceBean.KpListBean kPlistBean = lectureListBean.getKpList().get(k);
                    kPlistBean.setCourseId(bean.getCourseId());
                    kPlistBean.setLectureId(lectureListBean.getLectureId());
                    kPlistBean.setLectureName(lectureListBean.getLectureName());
                    if (!StringUtil.isEmpty(kPlistBean.getKpId())) {
                        kpIds.append(kPlistBean.getKpId());
                        kpIds.append(",");
                    }
                }
                lectureListBean.setAllKdIds(removeNoUsed(kpIds));
                if (!StringUtil.isEmpty(lectureListBean.getAllKdIds())) {
                    chapterIdbuild.append(lectureListBean.getAllKdIds());
                    chapterIdbuild.append(",");
                }

            }
            chapterListBean.setAllKdIds(removeNoUsed(chapterIdbuild));
            if (!StringUtil.isEmpty(chapterListBean.getAllKdIds())) {
                courseIdbuild.append(chapterListBean.getAllKdIds());
                courseIdbuild.append(",");
            }
        }
        bean.setAllKdIds(removeNoUsed(courseIdbuild));
    }

    /**
     * Cuts at the last comma, which is always the trailing separator since every append ends with
     * one: "5,7," gives "5,7", and an empty builder gives "".
     */
    private String removeNoUsed(StringBuilder builder) {
        String allKpIds;
        if (builder.toString().contains(",")) {
            allKpIds = builder.substring(0, builder.lastIndexOf(","));
        } else {
            allKpIds = builder.toString();
        }
        return allKpIds;
    }

    /**
     * Package-private and not on the contract; the activity calls it directly. platformCode,
     * paperUsed and scopeId are fixed to the values passed here.
     */
    void getAutoInfo(String seasonId, String lectureId, String examRule) {
        addSubscribe(allenexOkhttpUtils.getPaperByInfo(seasonId, lectureId, "edu", "3", "3", examRule)
                .doOnSubscribe(disposable -> mView.showDialogLoading())
                .compose(RxUtils.simpleTransformer()).subscribe(checkQuestionBean -> {
                    mView.showContent();
                    // The question list goes to the singleton's addAll and the paperId is set
                    // before getQuestionSuccess, so the next page finds both.
                    FilterQuestionUtils.getInstance().addAll(checkQuestionBean.getVoMobileList());
                    FilterQuestionUtils.getInstance().setPaperId(checkQuestionBean.getPaperId());
                    mView.getQuestionSuccess();
                }, new RxUtils.SimpleToastThrowable(mView)));
    }
}
