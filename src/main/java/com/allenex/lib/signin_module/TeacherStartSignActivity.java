/*
 * Runs an active sign-in session for the teacher. On load the presenter starts the session; its
 * success callback stores the session ids and total, starts a five-minute countdown shown to
 * hundredths of a second, and asks for the signed-in count. The end and cancel buttons, and back
 * once a session id exists, open confirm dialogs that end or abandon the session through the
 * presenter, which closes the activity on success. When the countdown reaches zero, a dialog that
 * cannot be cancelled closes the screen.
 */
package com.allenex.lib.signin_module;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.signin_module.http.TeacherApiService;
import com.allenex.lib.signin_module.view.SignDialog;
import com.allenex.lib.view.progress.CircularProgressBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

@Route(path = "/sign/teacher_start_sign_activity")
public class TeacherStartSignActivity extends BaseMvpActivity<TeacherStartSignContract.TeacherStartSignPresenter, TeacherStartSignContract.TeacherStartSignView> implements TeacherStartSignContract.TeacherStartSignView {
    private String teacherClassGoodsId;
    private String teacherClassCcId;
    private Button btn_teacher_start_end;
    private TextView teacher_start_sign_time_text;
    private String signKey;
    private Disposable timeDis;
    private TextView teacher_start_sign_total_tv;
    private SignDialog endDialog;
    private SignDialog finishDialog;
    private SignDialog cancelDialog;
    private Button btn_teacher_start_cancel;
    /**
     * Starts as "0" so showHaveSignedCount leaves the progress alone until startSignSuccess sets
     * the real total.
     */
    private String totalCount = "0";
    private TextView teacher_sign_count;
    CircularProgressBar circularProgressBar;
    /**
     * Session ids set only in startSignSuccess; until then they are null and get passed to the
     * presenter as they are.
     */
    String teacherSignId;
    String ccCourseSignId;

    /**
     * Countdown length in milliseconds: 5 * 60 * 1000 = 300000.
     */
    static final long TOTAL_TIME = 5 * 60 * 1000;
    /**
     * Tick period in milliseconds; it is also the step the remaining time drops by on each tick.
     */
    static final long INTERVAL = 10;


    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_start_signin;
    }

    @Override
    public void initView() {
        setToolBarTitle("签到中");
        initEmptyViewLayout(R.id.container);
        signKey = getIntent().getStringExtra("signKey");
        teacherClassGoodsId = getIntent().getStringExtra("teacherClassGoodsId");
        teacherClassCcId = getIntent().getStringExtra("teacherClassCcId");
        btn_teacher_start_end = findViewById(R.id.btn_teacher_start_end);
        circularProgressBar = findViewById(R.id.progress_cpb);
        teacher_sign_count = findViewById(R.id.teacher_sign_count);
        teacher_start_sign_time_text = findViewById(R.id.teacher_start_sign_time_text);
        teacher_start_sign_total_tv = findViewById(R.id.teacher_start_sign_total_tv);
        btn_teacher_start_cancel = findViewById(R.id.btn_teacher_start_cancel);
        // The dialog is built on first use and reused, so its listener is created only once.
        btn_teacher_start_end.setOnClickListener(v -> {
            if (endDialog == null) {
                endDialog = new SignDialog(TeacherStartSignActivity.this);
                endDialog.setTextAndOnClick("是否结束并完成签到？", "取消", "确定", new SignDialog.OnExamDialogBtnClickListener() {
                    @Override
                    public void onLeftClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(Dialog dialog) {
                        mPresenter.terminateSign(teacherSignId, ccCourseSignId);
                        dialog.dismiss();
                    }
                });
            }
            endDialog.setCancelable(true);
            endDialog.show();
        });
        btn_teacher_start_cancel.setOnClickListener(v -> showCancelDialog());
    }

    /**
     * Shared by the cancel button and onBackPressed; built lazily like endDialog.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new SignDialog(TeacherStartSignActivity.this);
            cancelDialog.setTextAndOnClick("是否放弃本次签到？", "取消", "确定", new SignDialog.OnExamDialogBtnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    mPresenter.abandonTeacherSign(teacherSignId, ccCourseSignId);
                    dialog.dismiss();
                }
            });
        }
        cancelDialog.setCancelable(true);
        cancelDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The BaseSp flag picks which id shows that a session exists; without that id, back works
        // as usual, and with it back asks whether to abandon the session.
        if (BaseSp.getInstance().isTeacherCcPlan()) {
            if (StringUtil.isEmpty(ccCourseSignId)) {
                super.onBackPressed();
            } else {
                // 弹出放弃签到对话框
                showCancelDialog();
            }
        } else {
            if (StringUtil.isEmpty(teacherSignId)) {
                super.onBackPressed();
            } else {
                // 弹出放弃签到对话框
                showCancelDialog();
            }
        }

    }

    @Override
    public void initData() {
        // Starts the session as soon as the screen loads; the result arrives through
        // startSignSuccess.
        mPresenter.startSign(teacherClassGoodsId, teacherClassCcId, signKey);
    }

    @Override
    public void errorButtonListener() {
        // Retries the same start request from the error page.
        super.errorButtonListener();
        //错误页点击重新请求数据
        mPresenter.startSign(teacherClassGoodsId, teacherClassCcId, signKey);
    }

    @Nullable
    @Override
    protected TeacherStartSignContract.TeacherStartSignPresenter initPresenter() {
        return new TeacherStartSignPresenter(OkHttpUtils.getRetrofit().create(TeacherApiService.class));
    }

    @Override
    public void startSignFail() {
    }

    @Override
    public void startSignSuccess(String teacherClassTotalCount, String teacherSignId, String ccCourseSignId) {
        // Stored for showHaveSignedCount, which divides the signed count by this total.
        totalCount = teacherClassTotalCount;
        teacher_start_sign_total_tv.setText(Html.fromHtml("总人数 <font color='#FFF8800'>" + teacherClassTotalCount + "</font>人"));
        this.teacherSignId = teacherSignId;
        this.ccCourseSignId = ccCourseSignId;
        // The countdown starts only after the server confirms the session, and the signed count is
        // requested right after it.
        startCountdown();
        mPresenter.getSignNum(teacherSignId, ccCourseSignId);
    }


    private void startCountdown() {
        // Disposes any earlier countdown, so a repeated startSignSuccess, for example after a
        // retry, does not leave two timers running.
        if (null != timeDis && !timeDis.isDisposed()) {
            timeDis.dispose();
        }
        // Tick n maps to 300000 - n * 10 ms left, so n = 1 shows "04:59.99" and n = 30000 reaches
        // 0. The filter drops the negative values that interval can still emit before the dispose
        // on the main thread takes effect.
        timeDis = Observable.interval(INTERVAL, TimeUnit.MILLISECONDS).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return TOTAL_TIME - aLong * INTERVAL;
            }
        }).filter(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                return aLong >= 0;
            }
        }).map(new Function<Long, String>() {
            @Override
            public String apply(Long aLong) throws Exception {
                return getShowTimeString(aLong);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String time) throws Exception {
                teacher_start_sign_time_text.setText(time);
                // Because the remaining time drops in exact 10 ms steps from 300000, this string
                // appears only for exactly 0.
                if (time.equals("00:00.00")) {
                    if (finishDialog == null) {
                        finishDialog = new SignDialog(TeacherStartSignActivity.this);
                        finishDialog.setSingleLeftButton("签到已结束", "确定", new SignDialog.OnExamDialogBtnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                finishDialog.dismiss();
                                TeacherStartSignActivity.this.finish();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {

                            }
                        });
                    }
                    // It cannot be cancelled, so the only way out is its button, which closes the
                    // activity.
                    finishDialog.setCancelable(false);
                    finishDialog.show();
                    if (null != timeDis && !timeDis.isDisposed()) {
                        timeDis.dispose();
                    }
                }
            }
        });
    }

    /**
     * Splits milliseconds into minutes, seconds and hundredths; for example 61230 gives 1 minute,
     * (61230 - 60000) / 1000 = 1 second and (61230 - 60000 - 1000) / 10 = 23, so "01:01.23".
     */
    private String getShowTimeString(long showTime) {
        long minute = showTime / (60 * 1000);
        long second = (showTime - minute * (60 * 1000)) / 1000;
        long millisecond = (showTime - minute * (60 * 1000) - second * 1000) / 10;
        return unitFormat(minute) + ":" + unitFormat(second) + "." + unitFormat(millisecond);
    }

    private String unitFormat(long time) {
        // Pads values 0 to 9 with a leading zero; larger or negative values are printed as they
        // are.
        return time >= 0 && time < 10 ? "0" + Long.toString(time) : time + "";
    }

    @Override
    public void terminateSignFail() {

    }

    @Override
    public void terminateSignSuccess() {
        finish();
    }

    @Override
    public void abandonTeacherSignFail() {

    }

    @Override
    public void abandonTeacherSignSuccess() {
        finish();
    }

    @Override
    public void showHaveSignedCount(String signedCount) {
        // The text is set before parsing, so it still updates when parsing fails.
        teacher_sign_count.setText(signedCount);
        try {
            double sign = Double.parseDouble(signedCount);
            // This local variable hides the field of the same name; it holds the trimmed total.
            String totalCount = this.totalCount.trim();
            double total = Double.parseDouble(totalCount);
            // A zero total skips the update to avoid dividing by zero; for example 12 of 40 gives
            // a progress of 30.
            if (total > 0) {
                circularProgressBar.setProgress((float) (sign / total * 100));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void getSignNumNetError(String message) {
        ToastUtils.showSingleToast(message);
    }

    @Override
    protected void onDestroy() {
        // Also disposes the countdown, so no tick updates views or shows the finish dialog after
        // destruction.
        super.onDestroy();
        if (null != timeDis && !timeDis.isDisposed()) {
            timeDis.dispose();
        }
    }
}
