/*
 * Shows the results of one sign-in session for each class: a drop-down menu of classes from the
 * base drop-menu activity, a count label and a SignResultListFragment. One static starter puts
 * teacherClassGoodsId and teacherSignId into the intent; the other puts teacherClassCcId and
 * ccCourseSignId. initView copies those extras into fields and hands them on to the fragment. The
 * menu presenter picks its request by the same BaseSp flag. Each menu selection is relayed to the
 * fragment, which reports a count text and its load states back through the two listener
 * interfaces.
 */
package com.allenex.mobile.universities.teacher.sign;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity.IMenuChangeListener;
import com.allenex.lib.base_module.view.menu.BaseDropMenuConstract.BaseDropMenuView;
import com.allenex.lib.base_module.view.menu.BaseDropMenuPresenter;
import com.allenex.mobile.universities.teacher.R;
import com.allenex.mobile.universities.teacher.bean.ClassBean;
import com.allenex.mobile.universities.teacher.http.TeacherService;
import com.allenex.mobile.universities.teacher.sign.SignResultListFragment.OnSignResultClassCountChange;

import io.reactivex.Observable;

import java.util.List;

public class SignResultActivity extends BaseDropMenuActivity<BaseDropMenuPresenter<BaseDropMenuView<ClassBean>, ClassBean>,
        BaseDropMenuView<ClassBean>,
        ClassBean> implements IMenuChangeListener<ClassBean>, OnSignResultClassCountChange,
        SignResultListFragment.OnStatusChangeListener {

    private String teacherSignId;
    private SignResultListFragment fragment;
    private TextView tv_count;
    private String teacherClassGoodsId;
    private String teacherClassCcId;
    private String ccCourseSignId;

    /**
     * Starter for regular plans; teacherClassCcId and ccCourseSignId are not put in the intent, so
     * those fields read as null.
     */
    public static void startSignResultActivity(Context context, String teacherClassGoodsId, String teacherSignId) {
        Intent intent = new Intent(context, SignResultActivity.class);
        intent.putExtra("teacherClassGoodsId", teacherClassGoodsId);
        intent.putExtra("teacherSignId", teacherSignId);
        context.startActivity(intent);
    }

    /**
     * Starter for CcPlan sessions; teacherClassGoodsId and teacherSignId are not put in the
     * intent, so those fields read as null.
     */
    public static void startCcSignResultActivity(Context context, String teacherClassCcId, String ccCourseSignId) {
        Intent intent = new Intent(context, SignResultActivity.class);
        intent.putExtra("teacherClassCcId", teacherClassCcId);
        intent.putExtra("ccCourseSignId", ccCourseSignId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.teacher_activity_sign_result;
    }

    @Override
    public void initView() {
        super.initView();
        teacherClassGoodsId = getIntent().getStringExtra("teacherClassGoodsId");
        teacherSignId = getIntent().getStringExtra("teacherSignId");
        teacherClassCcId = getIntent().getStringExtra("teacherClassCcId");
        ccCourseSignId = getIntent().getStringExtra("ccCourseSignId");
        setToolBarTitle("签到结果");
        tv_count = ((TextView) findViewById(R.id.sign_result_count_tv));
        fragment = new SignResultListFragment();
        // The fragment gets the same extras, so it sees the same id pair as this activity.
        fragment.setArguments(getIntent().getExtras());
        showFragment(fragment);
    }

    @NonNull
    @Override
    protected int getEmptyViewLayout() {
        return R.id.ll_base_drop_down_main;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @NonNull
    @Override
    protected IMenuChangeListener<ClassBean> getMenuChangeListener() {
        return this;
    }

    @Override
    protected String showMenuText(ClassBean s) {
        return s.getClassName();
    }

    @Nullable
    @Override
    protected BaseDropMenuPresenter<BaseDropMenuView<ClassBean>, ClassBean> initPresenter() {
        return new BaseDropMenuPresenter<BaseDropMenuView<ClassBean>, ClassBean>() {

            @Override
            protected Observable<List<ClassBean>> getMenuList() {
                TeacherService teacherService = OkHttpUtils.getRetrofit().create(TeacherService.class);
                // The flag picks the CcPlan course list by teacherClassCcId or the regular course
                // list by teacherClassGoodsId. Both replies are unwrapped from the classList key
                // into ClassBean items.
                return (BaseSp.getInstance().isTeacherCcPlan()
                        ? teacherService.getCcCourseListByTeacherClassGoodsId(teacherClassCcId)
                        : teacherService.getCourseListByTeacherClassGoodsId(teacherClassGoodsId))
                        .compose(RxUtils.simpleListTransformer("classList", ClassBean.class));
            }

            @Override
            protected int getPosition(List<ClassBean> list, String id) {
                return 0;
            }

        };
    }

    @Override
    public String getSelectedId() {
        return "";
    }

    @Override
    public void onMenuChange(ClassBean selectedItem) {
        // The fragment field is set in initView, and the check avoids a call on null before that.
        // Both session ids are passed even though only one is non-null, depending on which starter
        // opened the screen.
        if (fragment != null) {
            fragment.onClassChange(teacherSignId, ccCourseSignId, selectedItem.getClassId());
        }
    }

    @Override
    public void onSignResultClassCountChange(String msg) {
        tv_count.setText(msg);
    }

    @Override
    public void showActivityContent() {
        findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void showActivityNetError(String msg) {
        // On a network error the menu stays visible only when the base adapter already holds
        // entries. A failed reload therefore keeps the loaded class menu, while a failed first
        // load hides it.
        if (getBaseAdapterCount() > 0) {
            findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void showActivityDataError(String msg) {
        // A data error hides the menu whatever the adapter holds, unlike a network error.
        findViewById(R.id.menu_layout).setVisibility(View.GONE);
    }

}
