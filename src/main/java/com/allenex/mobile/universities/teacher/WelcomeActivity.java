/*
 * Splash screen that waits two seconds after each resume, then opens the main screen if BaseSp
 * reports a login or the teacher login screen otherwise, finishing itself in both cases. The timer
 * subscription lives only between onResume and onPause.
 */
package com.allenex.mobile.universities.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.allenex.buriedpoint.utils.LogCommon;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.mobile.universities.teacher.main.MainActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 欢迎页
 */
public class WelcomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_welcome);
        LogCommon.getInstance().setTaskSwitch(false);
    }

    /**
     * Timer subscription from the latest onResume; onPause disposes it, so leaving the screen
     * within two seconds cancels the navigation.
     */
    private Disposable subscribe;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen starts a new full two-second wait, since the earlier timer was
        // disposed rather than paused.
        subscribe = Observable.timer(2, TimeUnit.SECONDS)
                .compose(RxUtils.supportSchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (BaseSp.getInstance().isLogin()) {
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                            finish();
                        } else {
                            RouterUtils.goTeacherLoginActivity(WelcomeActivity.this);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }


}
