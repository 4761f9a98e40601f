/*
 * Declares how the student sign-in view and presenter talk: the presenter sends one of two sign
 * requests, and the view gets the outcome back.
 */
package com.allenex.lib.signin_module;

import com.allenex.lib.base_module.mvp.BaseContract;

public interface StudentLockContract {
    interface StudentLockView extends BaseContract.BaseView {
        void fail(String message);

        void success();
    }

    interface StudentLockPresenter extends BaseContract.BasePresenter<StudentLockView> {
        void sign(String goodsId, String teacherSignId);

        /**
         * Used instead of sign when the activity received a ccPlanId.
         */
        void signCcPlan(String ccPlanId, String ccCourseSignId);
    }
}
