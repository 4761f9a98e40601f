/*
 * Loads a course's catalogue from the network for the catalogue view and caches it per user and
 * course in the local database. getData picks one of four endpoints by teacher or student and by
 * new or old type. On success it numbers and tags each lecture, stores the course as JSON and
 * hands the chapter list to the view. On failure it falls back to the cached copy and shows an
 * error only when no cached course exists. The chapter list is a single object reused across
 * loads.
 */
package com.allenex.lib.wycplayer_module.player.fragment;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.wycplayer_module.http.PlayerApiService;
import com.allenex.lib.wycplayer_module.player.bean.ChapterBean;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.db.CourseBeanDB;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PlayerCatalogFragmentPresenter extends BaseRxPresenter<PlayerCatalogFragmentContract.PlayerCatalogFragmentContractView> implements PlayerCatalogFragmentContract.PlayerCatalogFragmentContractPresenter {
    private CourseBeanDB courseBeanDB;
    private BaseSp baseSp;
    private PlayerApiService playerApiService;
    private String cwCourseId;
    //原班级返回数据
    private List<MultiItemEntity> chaptureList = new ArrayList<>();

    public PlayerCatalogFragmentPresenter(BaseSp baseSp, PlayerApiService playerApiService, String cwCourseId) {
        this.playerApiService = playerApiService;
        this.baseSp = baseSp;
        this.cwCourseId = cwCourseId;
    }

    @Override
    public void attachView(PlayerCatalogFragmentContract.PlayerCatalogFragmentContractView view) {
        super.attachView(view);
    }

    private boolean mViewIsNull() {
        return mView == null;
    }

    @Override
    public void getData(String id) {
        // The id is stored even when no view is attached, so later cache lookups and saves use it.
        this.cwCourseId = id;
        if (mViewIsNull()) return;

        //按老师/学生和新旧类型选择班级课程信息接口
        Observable<BaseBean<CourseBean>> observable;
        // Teacher status is read from the BaseSp singleton, while the user id comes from the
        // injected baseSp.
        if (BaseSp.getInstance().isTeacherIn()) {//教师：查看班级课程信息
            if (mView.isNewType())
                observable = playerApiService.getTeacherCourseInfoByClassNew(baseSp.getUserId(), id);
            else
                observable = playerApiService.getTeacherCourseInfoByClass(baseSp.getUserId(), id);
        } else {
            if (mView.isNewType())
                observable = playerApiService.getCourseInfoByPlanId(baseSp.getUserId(), id);
            else
                observable = playerApiService.getCourseInfoByClass(baseSp.getUserId(), id);
        }

        addSubscribe(
                observable
                        //统一处理返回结果类型转化
                        .compose(RxUtils.simpleTransformer())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mView.showLoading())
                        //处理并缓存数据
                        .map(courseBean -> {
                            changeData(courseBean);
                            return courseBean;
                        })
                        .subscribe((final CourseBean courseBean) -> {
                            prepareData(courseBean);
                        }, new RxUtils.DealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                if (mViewIsNull()) return;
                                //网络异常
                                if (!isHaveCourseInDB()) {
                                    // A null throwable is replaced with a fixed message so that
                                    // getMessage has text to show.
                                    Throwable error = (throwable == null) ? (new Exception("您的网络好像有问题!")) : (throwable);
                                    mView.showNetError(error.getMessage());
                                }
                            }

                            @Override
                            protected void dataError(Throwable throwable) {
                                if (mViewIsNull()) return;

                                if (!isHaveCourseInDB())
                                    mView.showDataError(throwable.getMessage());
                            }

                            @Override
                            protected void otherError(Throwable throwable) {
                                if (mViewIsNull()) return;
                                if (!isHaveCourseInDB())
                                    mView.showDataError(throwable.getMessage());
                            }
                        })
        );
    }

    /**
     * An empty or missing chapter list shows the empty state and never calls setCourseBean, so the
     * fragment builds no adapter in that case.
     */
    private void prepareData(CourseBean courseBean) {
        chaptureList.clear();
        if (courseBean.getChapterList() != null)
            chaptureList.addAll(courseBean.getChapterList());
        if (chaptureList.size() == 0) {
            mView.showEmpty();
        } else {
            mView.showContent();
            mView.setCourseBean(courseBean, chaptureList);
        }
    }

    /**
     * 拿出缓存好的数据
     *
     * @return
     */
    private boolean isHaveCourseInDB() {
        //取缓存数据
        if (courseBeanDB == null)
            courseBeanDB = new CourseBeanDB(mView.getAPPContext());

        CourseBean courseBean = courseBeanDB.findById(baseSp.getUserId(), cwCourseId);
        if (courseBean != null) {
            // The cached row holds the full course as JSON in its content field, which is parsed
            // back into a new CourseBean.
            courseBean = JSON.parseObject(courseBean.getContent(), CourseBean.class);
            //本地化数据处理，不再保存
            changeData(courseBean, false);
            prepareData(courseBean);

        }
        // Returns true whenever a row existed; by then the view has already been given the cached
        // course.
        return courseBean != null;
    }

    /**
     * 有章节时给课件设置位置、类型等信息，isSave为true时缓存到数据库
     * @param mCourseBean
     */
    private void changeData(final CourseBean mCourseBean, boolean isSave) {
        // Tagging applies only when isHaveChapter is 1; lectures of a flat course keep whatever
        // the server sent.
        if (mCourseBean.getIsHaveChapter() == 1) {
            final List<ChapterBean> chapterBeen = mCourseBean.getChapterList();
            if (chapterBeen != null) {
                if (chapterBeen.size() > 0) {
                    for (int i = 0; i < chapterBeen.size(); i++) {
                        // Each lecture gets its index in the chapter as position, the chapter
                        // index as mainPosition, the current cwCourseId, type 1 for new-type
                        // courses or 2 otherwise, and its chapter's id. For example, the second
                        // lecture of the third chapter gets position 1 and mainPosition 2.
                        for (int y = 0; y < chapterBeen.get(i).getLectureList().size(); y++) {
                            chapterBeen.get(i).getLectureList().get(y).setPosition(y);
                            chapterBeen.get(i).getLectureList().get(y).setMainPosition(i);
                            //给item课件添加专业id和课件类型
                            chapterBeen.get(i).getLectureList().get(y).setCwCourseId(cwCourseId);
                            //当有章节时手动添加类型
                            chapterBeen.get(i).getLectureList().get(y).setType(mView.isNewType() ? 1 : 2);
                            chapterBeen.get(i).getLectureList().get(y).setChapterId(chapterBeen.get(i).getChapterId());
                        }
                    }
                }
            }
        }
        // Cached copies pass false here, so they are tagged again but not written back.
        if (!isSave) return;
        if (courseBeanDB == null) courseBeanDB = new CourseBeanDB(mView.getAPPContext());
        mCourseBean.setCwCourseId(cwCourseId);
        mCourseBean.setUserId(baseSp.getUserId());
        String courseBeanInfo = JSON.toJSONString(mCourseBean);
        // content is set after serialising, so the stored JSON does not contain a copy of itself.
        mCourseBean.setContent(courseBeanInfo);
        CourseBean tbCourse = courseBeanDB.findById(baseSp.getUserId(), cwCourseId);
        // Each user and course pair gets one row. An existing row only has its content replaced,
        // and its other columns keep their old values.
        if (tbCourse == null) {
            courseBeanDB.insert(mCourseBean);
        } else {
            //更新已有记录
            tbCourse.setContent(courseBeanInfo);
            courseBeanDB.update(tbCourse);
        }
    }

    //处理并保存到数据库
    private void changeData(final CourseBean mCourseBean) {
        // Network results always take this saving path.
        changeData(mCourseBean, true);
    }

}
