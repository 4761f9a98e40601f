/*
 * Contract for the record screen: the presenter loads by type string, and the view receives the
 * parsed RecordTopBean and names the concrete bean class to parse into.
 */
package com.allenex.lib.list_module.activity;

import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.list_module.bean.RecordTopBean;

public interface CommentRecordContract {
    interface CommentRecordContractPresenter extends BaseContract.BasePresenter<CommentRecordContractView> {
        void getListByType(String type);
    }

    interface CommentRecordContractView extends BaseContract.BaseView {
        void setRecordTopBean(RecordTopBean recordTopBean);

        Class<? extends RecordTopBean> getBeanClass();
    }
}
