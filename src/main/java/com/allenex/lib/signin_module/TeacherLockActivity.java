/*
 * Lets a teacher draw the gesture that students must later repeat. Each gesture from the LockView
 * is stored, and the start button is enabled only when the reported string has at least four
 * characters. Error messages and the reset button turn the start button off again. When the start
 * button is pressed and the network is up, the app routes to the start-sign screen with the stored
 * gesture and closes this one.
 */
package com.allenex.lib.signin_module;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.utils.NetworkUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.signin_module.view.LockView;

@Route(path = "/sign/teacher_sign_activity")
public class TeacherLockActivity extends BaseEmptyViewActivity implements LockView.DrawDataCallBack {
    private TextView tv_error_message;
    private LockView lockView;
    //老师设置的手势密码
    private String data;
    private Button btn_teacher_start_sign;
    private Button btn_teacher_start_reset;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_lock;
    }

    @Override
    public void initView() {
        setToolBarTitle("签到手势设置");
        tv_error_message = findViewById(R.id.tv_error_message);
        lockView = findViewById(R.id.lockView);
        btn_teacher_start_sign = findViewById(R.id.btn_teacher_start_sign);
        btn_teacher_start_reset = findViewById(R.id.btn_teacher_start_reset);
        lockView.setDrawDataCallBack(this);
        // The hint goes through showErrorMsg, so the screen starts with the LockView in its error
        // style and the start button disabled.
        showErrorMsg("（手势至少连接4个点）");
        // Reset disables the start button before clearing the pattern, so a stale gesture cannot
        // be submitted until a new one is drawn.
        btn_teacher_start_reset.setOnClickListener(v -> {
            btn_teacher_start_sign.setEnabled(false);
            btn_teacher_start_sign.setTextColor(ContextCompat.getColor(btn_teacher_start_sign.getContext(), R.color.text_hit));
            lockView.reset();
        });
        // Disables the button again after the listeners are set, which leaves it off until
        // returnData gets a long enough gesture.
        btn_teacher_start_sign.setEnabled(false);
        btn_teacher_start_sign.setTextColor(ContextCompat.getColor(btn_teacher_start_sign.getContext(), R.color.text_hit));

        btn_teacher_start_sign.setOnClickListener(v -> {
            // Guards against a press before any gesture has been drawn.
            if (StringUtil.isEmpty(data)) {
                return;
            }

            // The gesture is sent on only when the network is up; otherwise the error path
            // disables the button, so the teacher has to draw again.
            if (NetworkUtils.isConnected(TeacherLockActivity.this)) {
                RouterUtils.goTeacherStartSign(data);
                finish();
            } else {
                showErrorMsg("网络错误，请重试");
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Every error also disables the start button, so after an error only a new valid gesture in
     * returnData can turn it back on.
     */
    private void showErrorMsg(String msg) {
        lockView.errorStatus();
        tv_error_message.setVisibility(View.VISIBLE);
        tv_error_message.setText(msg);

        btn_teacher_start_sign.setEnabled(false);
        btn_teacher_start_sign.setTextColor(ContextCompat.getColor(btn_teacher_start_sign.getContext(), R.color.text_hit));
    }

    //隐藏错误提示信息
    private void hideErrorMsg() {
        tv_error_message.setVisibility(View.INVISIBLE);
    }

    //老师绘制手势后 至少4个点才可开始签到
    @Override
    public void returnData(String data) {
        // Length of the reported string: four or more characters enables the button in white, and
        // anything shorter disables it in the hint colour.
        if (data.length() >= 4) {
            btn_teacher_start_sign.setEnabled(true);
            btn_teacher_start_sign.setTextColor(ContextCompat.getColor(this,R.color.white));
        } else {
            btn_teacher_start_sign.setEnabled(false);
            btn_teacher_start_sign.setTextColor(ContextCompat.getColor(btn_teacher_start_sign.getContext(),R.color.text_hit));
        }

        this.data = data;
    }

    /**
     * LockView's own too-small message uses the same error path, which also disables the start
     * button.
     */
    @Override
    public void sizeIsSmall(String message) {
        showErrorMsg(message);
    }
}
