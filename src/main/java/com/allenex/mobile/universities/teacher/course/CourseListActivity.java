/*
 * Shows the subjects of one goods item passed in the launching intent as a drop-down menu, with a
 * CourseInfoByClassFragment hosted below it. The presenter requests the subject list by the
 * intent's "goodsId" only when the BaseSp singleton is not in CC-plan mode. In CC-plan mode the
 * title falls back to the intent's "goodsName" and the menu icon is hidden. The fragment receives
 * the same intent extras and also serves as the menu-change listener, so it has to be created in
 * initView before the listener can be returned.
 */
package com.allenex.mobile.universities.teacher.course;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity;
import com.allenex.lib.base_module.view.menu.BaseDropMenuConstract;
import com.allenex.lib.base_module.view.menu.BaseDropMenuPresenter;
import com.allenex.mobile.universities.teacher.bean.TeacherGoodsCourse;
import com.allenex.mobile.universities.teacher.http.TeacherService;

import io.reactivex.Observable;

import java.util.List;

/**
 * 描述:科目列表
 */
@Route(path = "/teacher/course_list_activity")
public class CourseListActivity extends BaseDropMenuActivity<BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<TeacherGoodsCourse>, TeacherGoodsCourse>, BaseDropMenuConstract.BaseDropMenuView<TeacherGoodsCourse>, TeacherGoodsCourse> {
    /**
     * Created in initView and returned as the menu-change listener, so the fragment hears every
     * menu selection.
     */
    private CourseInfoByClassFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // In CC-plan mode showMenuText(null) is called only for its side effect of hiding the icon
        // and showing "goodsName"; the returned text is discarded.
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            showMenuText(null);
        }
        fragment = CourseInfoByClassFragment.newInstance();
        // Hands the fragment every intent extra, so it works on the same goodsId and goodsName as
        // this activity.
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment);
    }

    @NonNull
    @Override
    protected IMenuChangeListener<TeacherGoodsCourse> getMenuChangeListener() {
        // Returns null while fragment is still null, since null fails instanceof, or if the
        // fragment does not implement the listener interface.
        if (fragment instanceof BaseDropMenuActivity.IMenuChangeListener) {
            return fragment;
        } else {
            return null;
        }
    }

    @Override
    protected String showMenuText(TeacherGoodsCourse menuInfo) {
        // A subject name is shown only for a non-null selection outside CC-plan mode. A null
        // selection, or any selection in CC-plan mode, shows the intent's "goodsName" and hides
        // the icon.
        if (menuInfo != null && !BaseSp.getInstance().isTeacherCcPlan()) {
            return menuInfo.getCourseName();
        } else {
            hideIcon(getIntent().getStringExtra("goodsName"));
            return getIntent().getStringExtra("goodsName");
        }
    }

    @Nullable
    @Override
    protected BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<TeacherGoodsCourse>, TeacherGoodsCourse> initPresenter() {
        return new BaseDropMenuPresenter<BaseDropMenuConstract.BaseDropMenuView<TeacherGoodsCourse>, TeacherGoodsCourse>() {
            @Override
            protected Observable<List<TeacherGoodsCourse>> getMenuList() {
                // In CC-plan mode no subject request is built here; null is handed back to the
                // base presenter.
                if (BaseSp.getInstance().isTeacherCcPlan()) {
                    return null;
                } else {
                    // Queries subjects by the intent's "goodsId". The transformer then reads the
                    // "goodsCourseList" field of the raw String payload into TeacherGoodsCourse
                    // objects.
                    return OkHttpUtils.getRetrofit().create(TeacherService.class)
                            .getListTeacherGoodsCourse(CourseListActivity.this.getIntent().getStringExtra("goodsId"))
                            .compose(RxUtils.simpleListTransformer("goodsCourseList", TeacherGoodsCourse.class));
                }
            }

            @Override
            protected int getPosition(List<TeacherGoodsCourse> courseDetail, String courseId) {
                // Ignores courseId and always returns 0, so the first subject in the list is the
                // one selected.
                return 0;
            }
        };
    }

    @Override
    public String getSelectedId() {
        // No subject id is preselected; an empty string is reported.
        return "";
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
    }
}
