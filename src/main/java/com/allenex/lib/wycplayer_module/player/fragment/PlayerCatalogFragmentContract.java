/*
 * Declares both sides of the catalogue screen. The presenter loads a course by id. The view
 * receives the course with its chapter list, supplies a Context for the local cache and reports
 * whether the new course type is in use.
 */
package com.allenex.lib.wycplayer_module.player.fragment;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.wycplayer_module.player.bean.CourseBean;

import java.util.List;

public interface PlayerCatalogFragmentContract {

    interface PlayerCatalogFragmentContractPresenter extends BaseContract.BasePresenter<PlayerCatalogFragmentContractView> {
        void getData(String id);
    }

    interface PlayerCatalogFragmentContractView extends BaseContract.BaseView {
        void setCourseBean(CourseBean courseBean, List<MultiItemEntity> catalogList);
        Context getAPPContext();
        boolean isNewType();
    }


}
