/*
 * Declares the contract for the course chapter detail screen. The presenter fetches chapter data
 * through a download provider, by course id or by goods id, and hands it to the view as chapters
 * or as a flat lecture list.
 */
package com.allenex.lib.download_module;

import com.allenex.lib.arouter_module.Providers;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.download_module.bean.ChapterBean;

import java.util.List;

/**
 * 课程信息详情
 *
 */

public interface CourseInfoByClassContract {
    interface CourseInfoByClassView extends BaseContract.BaseView {

        void getChapterData(List<ChapterBean> chapterBeanList);

        void getLectureData(List<ChapterBean> chapterBeanList);
    }

    interface CourseInfoByClassPresenter extends BaseContract.BasePresenter<CourseInfoByClassView> {

        void getData(Providers.IDownloadProvider provider,String cwCourseId);

        void getNewTypeData(Providers.IDownloadProvider provider,String cwCourseId,String goodsId);
    }
}
