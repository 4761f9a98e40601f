/*
 * Contract for the chapter practice screen: the view receives a ChapterPracticeBean on success,
 * and the presenter loads by goods id and a type.
 */
package com.allenex.mobile.universities.teacher.test;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.mobile.universities.teacher.bean.ChapterPracticeBean;

public interface ChapterPracticeContract {
    interface ChapterPracticeView extends BaseContract.BaseView {
        //获取数据成功
        void getDataSuccess(ChapterPracticeBean bean);
    }

    interface ChapterPracticePresenter extends BaseContract.BasePresenter<ChapterPracticeView> {
        void getData(String goodsId, int type);
    }
}
