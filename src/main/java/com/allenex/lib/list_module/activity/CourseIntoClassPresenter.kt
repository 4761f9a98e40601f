/*
 * Drives the join-class screen by running service requests as subscriptions registered through
 * addSubscribe, with a loading dialog shown on subscribe and dismissed in doFinally after either
 * success or error. A successful join copies the school settings from the response into BaseSp,
 * and only then notifies the view. The student info call just forwards the name and number to the
 * view.
 */
package com.allenex.lib.list_module.activity

import com.allenex.lib.base_module.data.BaseSp
import com.allenex.lib.base_module.http.RxUtils
import com.allenex.lib.base_module.mvp.BaseRxPresenter
import com.allenex.lib.list_module.http.CourseIntoClassService

class CourseIntoClassPresenter(val apiService: CourseIntoClassService, private val baseSp: BaseSp) :
    BaseRxPresenter<CourseIntoClassContract.CourseIntoClassContractView>(), CourseIntoClassContract.CourseIntoClassContractPresenter {

    /**
     * 加入班级
     */
    override fun joinClassFlow(userName: String, studentNum: String, invitationCode: String) {
        addSubscribe(apiService.joinClassFlow(userName, studentNum, invitationCode)
            .compose(RxUtils.simpleTransformer())
            .doOnSubscribe { mView.showDialogLoading() }
            .doFinally { mView.dismissDialogLoading() }
            .subscribe({
                //是否是定制学校
                baseSp.isInfd = ("1" == it.isInfd)
                //是否补充照片，是否必填
                baseSp.mustSupply = it.isMust
                //定制学校名称
                baseSp.schoolName = it.partnerName
                //合作系统id
                baseSp.partnerId = it.partnerId
                // Runs after all four preference writes, so the view can already read them here.
                mView.joinSuccess()
            }, RxUtils.SimpleToastThrowable(mView)))


    }

    /**
     * 获取用户信息
     */
    override fun getStudentInfo() {
        addSubscribe(apiService.checkUserInfo()
            .compose(RxUtils.simpleTransformer())
            .doOnSubscribe { mView.showDialogLoading() }
            .doFinally { mView.dismissDialogLoading() }
            .subscribe({
                mView.showStudentInfo(it.userName, it.studentNum)
            }, RxUtils.SimpleDealThrowable(mView)))
    }
}
