/*
 * Pairs the join-class screen with its presenter: the view shows prefilled student data and the
 * join result, and the presenter loads the data and submits the code.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.mvp.BaseContract;

/**
 * Joining a class with an invitation code.
 */
public interface CourseIntoClassContract {

    interface CourseIntoClassContractView extends BaseContract.BaseView {
        void joinSuccess();

        void showStudentInfo(String userName, String studentNum);
    }

    interface CourseIntoClassContractPresenter extends BaseContract.BasePresenter<CourseIntoClassContractView> {
        /**
         * Arguments come already trimmed from the screen; the result goes back through
         * joinSuccess.
         */
        void joinClassFlow(String userName, String studentNum, String invitationCode);

        void getStudentInfo();
    }
}
