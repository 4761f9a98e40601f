/*
 * Screen for joining a class. On start it asks the presenter for the stored student's name and
 * number and fills them in. Submit passes the three trimmed fields to the presenter. On success it
 * shows a toast and, when the school requires more data and the profile is not yet filled, opens
 * the profile screen. It then always closes itself.
 */
package com.allenex.lib.list_module.activity;

import android.support.annotation.Nullable;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.list_module.R;
import com.allenex.lib.list_module.http.CourseIntoClassService;

/**
 * Joining a class with the invitation code the teacher gives: name and student number come
 * prefilled; when the school needs more about the student, the profile opens next.
 */
@Route(path = "/list/course_into_class_activity")
public class CourseIntoClassActivity extends BaseMvpActivity<CourseIntoClassPresenter, CourseIntoClassContract.CourseIntoClassContractView>
        implements CourseIntoClassContract.CourseIntoClassContractView {

    /**
     * Read only when submitting, so whatever the user typed over the prefilled values is what gets
     * sent.
     */
    private EditText name, studentNum, invitationCode;

    @Nullable
    @Override
    protected CourseIntoClassPresenter initPresenter() {
        // The presenter gets the Retrofit service and the shared preferences store; no network
        // call is made here.
        return new CourseIntoClassPresenter(OkHttpUtils.getRetrofit().create(CourseIntoClassService.class), BaseSp.getInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_activity_course_into_class;
    }

    @Override
    public void initView() {
        setToolBarTitle("加入班级");
        name = findViewById(R.id.list_et_into_class_name);
        studentNum = findViewById(R.id.list_et_into_class_studentNum);
        invitationCode = findViewById(R.id.list_et_into_class_code);
        // Each field is trimmed, so whitespace-only input arrives at the presenter as an empty
        // string.
        findViewById(R.id.list_btn_into_class_submit).setOnClickListener(v -> mPresenter.joinClassFlow(name.getText().toString().trim(),
                studentNum.getText().toString().trim(), invitationCode.getText().toString().trim()));
    }

    @Override
    public void initData() {
        // The answer comes back through showStudentInfo.
        mPresenter.getStudentInfo();
    }

    @Override
    public void showStudentInfo(String userName, String studentNum) {
        name.setText(userName);
        // this. is needed because the parameter shadows the field of the same name.
        this.studentNum.setText(studentNum);
    }

    @Override
    public void joinSuccess() {
        showToast("加入班级成功");
        // Both flags are read from BaseSp at this moment, so they reflect whatever the join
        // request saved.
        if (BaseSp.getInstance().isMustSupply() && !BaseSp.getInstance().getIsInfd()) {
            RouterUtils.goUserInfoFromCourseIntoActivity();
        }
        // Runs in both cases, so back from the profile does not return to this form.
        finish();
    }
}
