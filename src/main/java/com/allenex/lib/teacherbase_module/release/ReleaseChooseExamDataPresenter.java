/*
 * Loads a goods item's course tree over the API service and reshapes courses that have lectures
 * but no chapters. It gives every chapter, lecture and kp its course and season ids and builds
 * comma-joined allKdIds from the bottom up, then hands the course list to the view. It also
 * fetches question counts for chosen ids and a generated paper. The paper's questions and id are
 * stored in the FilterQuestionUtils singleton before the view is told to route on. Each request is
 * registered through addSubscribe.
 */
package com.allenex.lib.teacherbase_module.release;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.teacherbase_module.bean.ReleaseChooseBean;
import com.allenex.lib.teacherbase_module.http.ReleaseApiService;
import com.allenex.lib.teacherbase_module.utils.FilterQuestionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseChooseExamDataPresenter extends BaseRxPresenter<ReleaseChooseExamDataContract.ReleaseChooseExamDataContractView> implements ReleaseChooseExamDataContract.ReleaseChooseExamDataContractPresenter {
    private final ReleaseApiService releaseApiService;
    /**
     * One list object for the presenter's lifetime, cleared and refilled on every load, so the
     * view keeps getting the same reference.
     */
    private List<MultiItemEntity> courseList = new ArrayList<>();
    private BaseSp baseSp;

    public ReleaseChooseExamDataPresenter(BaseSp baseSp, ReleaseApiService releaseApiService) {
        this.releaseApiService = releaseApiService;
        this.baseSp = baseSp;
    }


    @Override
    public void attachView(ReleaseChooseExamDataContract.ReleaseChooseExamDataContractView view) {
        super.attachView(view);
    }


    @Override
    public void getListCourseChapter(String goodsId) {
        addSubscribe(releaseApiService.getListCourseChapter(goodsId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .map(releaseChooseBean -> {
                    // A null or empty course list skips reshaping, and the subscriber then shows
                    // the empty state instead of content.
                    if (releaseChooseBean.getGoodsCourseList() == null || releaseChooseBean.getGoodsCourseList().size() == 0) {
                        return releaseChooseBean;
                    } else {
                        changData(releaseChooseBean);
                    }
                    return releaseChooseBean;
                })
                .subscribe(releaseChooseBean -> {
                    if (releaseChooseBean.getGoodsCourseList() == null || releaseChooseBean.getGoodsCourseList().size() == 0) {
                        mView.showEmpty();
                        return;
                    }
                    mView.showContent();
                    // Clearing before addAll keeps a retry from appending the courses a second
                    // time.
                    courseList.clear();
                    courseList.addAll(releaseChooseBean.getGoodsCourseList());
                    mView.setCourseBean(releaseChooseBean, courseList);
                }, new RxUtils.SimpleDealThrowable(mView)));
    }

    @Override
    public void getCheckQuestionNum(String kdIds) {
        addSubscribe(releaseApiService.getCheckQuestionNum(kdIds)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showDialogLoading())
                .subscribe(bean -> {
            mView.getCheckQuestionNumSuccess(bean.getQuestionCountList());
            mView.showContent();
        },new RxUtils.SimpleDealThrowable(mView)));
    }

    /**
     * 对数据进行处理 判断是否含有lecture这一层 没有lecture的话对chapterList进行一次添加
     */
    private void changData(ReleaseChooseBean releaseChooseBean) {
        // First pass: a course with a lecture list but no chapter list gets chapters built from
        // it. Each lecture becomes a chapter, and each of its kps becomes a lecture that points
        // back to it. Lecture L1 with kps K1, K2 becomes chapter L1 holding lectures K1 and K2,
        // each with lectureId L1 and lectureName set to L1's name.
        for (int i = 0; i < releaseChooseBean.getGoodsCourseList().size(); i++) {
            ReleaseChooseBean.GoodsCourseListBean goodsCourseListBean = releaseChooseBean.getGoodsCourseList().get(i);
            if (goodsCourseListBean.getLectureList() != null && goodsCourseListBean.getChapterList() == null) {
                List<ReleaseChooseBean.ChapterListBean> chapterList = new ArrayList<>();
                for (int j = 0; j < goodsCourseListBean.getLectureList().size(); j++) {
                    ReleaseChooseBean.LectureListBean lectureListBean = goodsCourseListBean.getLectureList().get(j);
                    ReleaseChooseBean.ChapterListBean chapterListBean = new ReleaseChooseBean.ChapterListBean();
                    chapterListBean.setId(lectureListBean.getId());
                    chapterListBean.setName(lectureListBean.getName());
                    List<ReleaseChooseBean.LectureListBean> lectureListBeans = new ArrayList<>();
                    for (int k = 0; k < lectureListBean.getKpList().size(); k++) {
                        ReleaseChooseBean.LectureListBean newLectureListBean = new ReleaseChooseBean.LectureListBean();
                        newLectureListBean.setId(lectureListBean.getKpList().get(k).getId());
                        newLectureListBean.setName(lectureListBean.getKpList().get(k).getName());
                        newLectureListBean.setLectureId(lectureListBean.getId());
                        newLectureListBean.setLectureName(lectureListBean.getName());
                        lectureListBeans.add(newLectureListBean);
                    }
                    chapterListBean.setLectureList(lectureListBeans);
                    chapterList.add(chapterListBean);
                }
                goodsCourseListBean.setChapterList(chapterList);
            }
        }
        // Second pass: copies seasonId and courseId down to every chapter, lecture and kp. It
        // joins allKdIds upward, kp into lecture, lecture into chapter, chapter into course. For
        // example, kps "a" and "b,c" give the lecture "a,b,c". Empty values are skipped at each
        // level.
        for (int i = 0; i < releaseChooseBean.getGoodsCourseList().size(); i++) {
            ReleaseChooseBean.GoodsCourseListBean goodsCourseListBean = releaseChooseBean.getGoodsCourseList().get(i);
            StringBuilder tempCoursBuilder = new StringBuilder();
            for (int j = 0; j < goodsCourseListBean.getChapterList().size(); j++) {
                ReleaseChooseBean.ChapterListBean chapterListBean = goodsCourseListBean.getChapterList().get(j);
                chapterListBean.setSeasonId(goodsCourseListBean.getSeasonId());
                chapterListBean.setCourseId(goodsCourseListBean.getCourseId());
                StringBuilder tempChapterBuilder = new StringBuilder();
                for (int k = 0; k < chapterListBean.getLectureList().size(); k++) {
                    ReleaseChooseBean.LectureListBean lectureListBean = chapterListBean.getLectureList().get(k);
                    lectureListBean.setSeasonId(goodsCourseListBean.getSeasonId());
                    lectureListBean.setCourseId(goodsCourseListBean.getCourseId());
                    StringBuilder tempBuilder = new StringBuilder();
                    // 对每个节中的小节进行遍历
                    if (lectureListBean.getKpList() != null) {
                        for (int l = 0; l < lectureListBean.getKpList().size(); l++) {
                            ReleaseChooseBean.KpListBean kpListBean = lectureListBean.getKpList().get(l);
                            kpListBean.setSeasonId(goodsCourseListBean.getSeasonId());
                            kpListBean.setCourseId(goodsCourseListBean.getCourseId());
                            // A kp inherits its lecture's lectureId and lectureName, which the
                            // activity's setLectureIdRule stores when that kp is chosen.
                            kpListBean.setLectureId(lectureListBean.getLectureId());
                            kpListBean.setLectureName(lectureListBean.getLectureName());
                            if (!StringUtil.isEmpty(kpListBean.getAllKdIds())) {
                                tempBuilder.append(kpListBean.getAllKdIds());
                                tempBuilder.append(",");
                            }
                        }
                        lectureListBean.setAllKdIds(removeNoUsed(tempBuilder));
                        if (!StringUtil.isEmpty(lectureListBean.getAllKdIds())) {
                            tempChapterBuilder.append(lectureListBean.getAllKdIds());
                            tempChapterBuilder.append(",");
                        }
                    } else {
                        // A lecture without kps adds its own id as its allKdIds only when its id
                        // differs from its lectureId. A reshaped lecture with id K1 and lectureId
                        // L1 therefore contributes K1.
                        if (!lectureListBean.getLectureId().equals(lectureListBean.getId())) {
                            lectureListBean.setAllKdIds(lectureListBean.getId());
                            if (!StringUtil.isEmpty(lectureListBean.getAllKdIds())) {
                                tempChapterBuilder.append(lectureListBean.getAllKdIds());
                                tempChapterBuilder.append(",");
                            }
                        }
                    }

                }
                chapterListBean.setAllKdIds(removeNoUsed(tempChapterBuilder));
                if (!StringUtil.isEmpty(chapterListBean.getAllKdIds())) {
                    tempCoursBuilder.append(chapterListBean.getAllKdIds());
                    tempCoursBuilder.append(",");
                }
            }
            goodsCourseListBean.setAllKdIds(removeNoUsed(tempCoursBuilder));
        }
    }

    /**
     * Cuts at the last comma to drop the trailing separator the builders always add: "a,b,"
     * becomes "a,b". A string with no comma, including an empty one, is returned unchanged.
     */
    private String removeNoUsed(StringBuilder source) {
        if (source.toString().contains(",")) {
            return source.substring(0, source.lastIndexOf(","));
        } else
            return source.toString();
    }

    /**
     * 获取节下的小节拼接好的allKpId
     */
    private void getLectureListBeanKpIds(StringBuilder tempBuilder, ReleaseChooseBean.LectureListBean listBean) {
        // A lecture with no kps adds its own id; otherwise each kp id is added. Either way every
        // id is followed by a comma.
        if (listBean.getKpList() == null || listBean.getKpList().size() == 0) {
            tempBuilder.append(listBean.getId());
            tempBuilder.append(",");
        } else {
            for (int j = 0; j < listBean.getKpList().size(); j++) {
                ReleaseChooseBean.KpListBean kpListBean = listBean.getKpList().get(j);
                tempBuilder.append(kpListBean.getId());
                tempBuilder.append(",");
            }
        }
    }

    /**
     * Requests a generated paper from the season id, lecture id and exam rule, with fixed extra
     * arguments. On success it adds the returned questions and paper id to the singleton before
     * telling the view, which then routes to the checked-question screen. Errors go to
     * SimpleToastThrowable, not the SimpleDealThrowable used by the other requests.
     */
    void getAutoInfo(String seasonId,String lectureRule,String coureseRule){
        addSubscribe(releaseApiService.getPaperByInfo(seasonId,lectureRule,"edu","3","3",coureseRule)
                .doOnSubscribe(disposable -> mView.showDialogLoading())
                .compose(RxUtils.simpleTransformer())
                .subscribe(bean -> {
                    mView.showContent();
                    FilterQuestionUtils.getInstance().addAll(bean.getVoMobileList());
                    FilterQuestionUtils.getInstance().setPaperId(bean.getPaperId());
                    mView.getQuestionSuccess();
                },new RxUtils.SimpleToastThrowable(mView)));
    }
}
