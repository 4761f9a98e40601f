/*
 * Runs the student side of a gesture sign-in: it reads the expected gesture and target ids from
 * the launching intent, shows a per-second countdown until the end time, and checks each drawn
 * gesture against the expected one. A match makes the presenter submit the sign-in, and the result
 * comes back through fail or success. Errors from the LockView and from the presenter share one
 * error label.
 */
package com.allenex.lib.signin_module;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.signin_module.http.SignApiService;
import com.allenex.lib.signin_module.view.LockView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/sign/student_sign_activity")
public class StudentLockActivity extends BaseMvpActivity<StudentLockContract.StudentLockPresenter, StudentLockContract.StudentLockView>
        implements StudentLockContract.StudentLockView, LockView.DrawDataCallBack {

    private TextView tv_time;
    private TextView tv_error_message;
    private LockView lockView;
    /**
     * Countdown subscription created in initData; it must be disposed in onDestroy so its callback
     * cannot touch views after destruction.
     */
    private Disposable timeDisposable;
    //签到结束时间
    private long endTime = 120; //单位为毫秒
    //老师传过来的 手势密码
    private String key = "";

    private String goodsId = "";

    private String ccPlanId;
    private String teacherSignId = "";
    private String ccCourseSignId;

    @Override
    @Nullable
    protected StudentLockContract.StudentLockPresenter initPresenter() {
        return new StudentLockPresenter(OkHttpUtils.getRetrofit().create(SignApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_lock;
    }


    @Override
    public void initView() {
        setToolBarTitle("签到");
        tv_time = findViewById(R.id.tv_time);
        tv_error_message = findViewById(R.id.tv_error_message);
        lockView = findViewById(R.id.lockView);
        lockView.setDrawDataCallBack(this);
    }

    @Override
    protected void onDestroy() {
        // Disposes the timer before super.onDestroy so no later tick can call setText or finish on
        // a dead activity.
        disTimer();
        super.onDestroy();
    }

    private void disTimer() {
        if (null != timeDisposable && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
        }
    }

    @Override
    public void initData() {
        key = getIntent().getStringExtra("key");
        goodsId = getIntent().getStringExtra("goodsId");
        ccPlanId = getIntent().getStringExtra("ccPlanId");
        teacherSignId = getIntent().getStringExtra("teacherSignId");
        ccCourseSignId = getIntent().getStringExtra("ccCourseSignId");
        // An empty key gives nothing to compare drawn gestures against, so the screen closes at
        // once.
        if (TextUtils.isEmpty(key)) {
            finish();
            return;
        }
        // At least one of goodsId or ccPlanId is needed, because returnData submits the sign-in
        // only for the ids that are present.
        if (TextUtils.isEmpty(goodsId) && TextUtils.isEmpty(ccPlanId)) {
            finish();
            return;
        }
        endTime = getIntent().getLongExtra("seconds", 120);
        // The extra is treated as an absolute end instant in epoch milliseconds, since the current
        // time is subtracted from it; for example end = now + 30500 gives 30500 / 1000 - 1 = 29
        // seconds left.
        long remainingSeconds = (((endTime) - (System.currentTimeMillis()))) / 1000 - 1;
        if (remainingSeconds <= 0) {
            finish();
            ToastUtils.showSingleToast("该签到任务已结束");
            return;
        }
        // interval first emits 0 after one second and take keeps remainingSeconds + 1 items, so
        // the map yields remainingSeconds down to 0 (29, 28, ... 0) and the screen closes on the
        // last one.
        timeDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(1 + remainingSeconds)
                .map(aLong -> remainingSeconds - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    tv_time.setText(String.valueOf(aLong) + "s");
                    if (aLong == 0) {
                        finish();
                    }
                });
    }

    //设置提示错误信息
    private void showErrorMsg(String msg) {
        lockView.errorStatus();
        tv_error_message.setVisibility(View.VISIBLE);
        tv_error_message.setText(msg);
    }

    //隐藏错误提示信息
    private void hideErrorMsg() {
        tv_error_message.setVisibility(View.GONE);
    }

    //签到失败
    @Override
    public void fail(String message) {
        showErrorMsg(message);
    }

    //签到成功
    @Override
    public void success() {
        showToast(getResources().getString(R.string.sign_success));
        setResult(RESULT_OK);
        finish();
    }

    //验证密码 如果正确 提交签到
    @Override
    public void returnData(String data) {
        //验证结果通过
        if (key.equals(data)) {
            // Both branches can run, so when goodsId and ccPlanId are both set, two sign requests
            // are sent.
            if (!TextUtils.isEmpty(goodsId)) {
                mPresenter.sign(goodsId, teacherSignId);
            }
            if (!TextUtils.isEmpty(ccPlanId)) {
                mPresenter.signCcPlan(ccPlanId, ccCourseSignId);
            }
        } else {
            // showErrorMsg also puts the LockView into its error state, so a wrong gesture is
            // shown on the pattern as well as in the text.
            showErrorMsg("手势密码错误，请重试！");
        }
    }

    @Override
    public void sizeIsSmall(String message) {
        showErrorMsg(message);
    }

}
