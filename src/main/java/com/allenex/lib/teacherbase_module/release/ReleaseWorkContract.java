/*
 * Declares the two sides of the task-publishing screen. The view receives fetched rules through
 * setReleaseRuler and a completion signal through uploadSuccess. The presenter fetches rules by
 * goodsId and taskId and uploads eight string fields.
 */
package com.allenex.lib.teacherbase_module.release;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.teacherbase_module.bean.ReleaseWorkBean;

public interface ReleaseWorkContract {

    interface ReleaseWorkContractView extends BaseContract.BaseView {
        void setReleaseRuler(ReleaseWorkBean BeReleasePrivilegeBean);
        void uploadSuccess();
    }

    interface ReleaseWorkContractPresenter extends BaseContract.BasePresenter<ReleaseWorkContractView> {
        void getReleaseRuler(String goodsId,String taskId);
        void uploadReleaseRuler(String taskName, String taskId, String startTime, String endTime, String taskTime, String answerRandom, String optionRandom, String isToClass);
    }

}
