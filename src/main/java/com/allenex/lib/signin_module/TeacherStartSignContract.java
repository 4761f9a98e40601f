/*
 * Declares the teacher session contract: the presenter starts, ends, abandons and counts a
 * session, and the view receives success or failure for each one.
 */
package com.allenex.lib.signin_module;

import com.allenex.lib.base_module.mvp.BaseContract;

public interface TeacherStartSignContract {
    interface TeacherStartSignView extends BaseContract.BaseView {

        void startSignFail();

        /**
         * Delivers the class total and the session ids, which the view passes back on every later
         * presenter call.
         */
        void startSignSuccess(String teacherClassTotalCount, String teacherSignId, String ccCourseSignId);

        void terminateSignFail();

        void terminateSignSuccess();

        void abandonTeacherSignFail();

        void abandonTeacherSignSuccess();

        /**
         * Gets the count as a string, which the view parses to compute progress.
         */
        void showHaveSignedCount(String signedCount);

        void getSignNumNetError(String message);
    }

    interface TeacherStartSignPresenter extends BaseContract.BasePresenter<TeacherStartSignView> {

        void startSign(String teacherClassGoodsId, String teacherClassCcId, String signKey);

        void terminateSign(String teacherSignId, String ccCourseSignId);

        void abandonTeacherSign(String teacherSignId, String ccCourseSignId);

        /**
         * Takes the same id pair as terminateSign and abandonTeacherSign.
         */
        void getSignNum(String teacherSignId, String ccCourseSignId);
    }
}
