/*
 * Runs the launch screen. It asks for storage permission when needed, starts the logging library
 * only when permission is held, and after a two second delay routes the user to the main screen or
 * to login based on the saved login state. onPause cancels the delay timer and onResume restarts
 * it, so the route only fires while the screen is in front. When permission is denied the delay
 * and routing still run, but the log task switch is turned off.
 */
package com.allenex.mobile.universities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.allenex.buriedpoint.utils.LogCommon;
import com.allenex.collegeyun.R;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.wycplayer_module.player.utils.PermissionUtils;
import com.allenex.mobile.universities.http.CatchService;
import com.allenex.mobile.universities.main.MainActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity {
    private Disposable subscribe;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // When permission is already held, both steps start at once; otherwise they wait for
        // onRequestPermissionsResult.
        if(PermissionUtils.haveStoragePermission(this)) {
            initLog();
            initData();
        }else{
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the requested
            // array, and an empty array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLog();
                initData();
            } else {
                LogCommon.getInstance().setTaskSwitch(false);
                initData();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initLog() {
        LogCommon.getInstance().init(BaseApplication.getInstance(), BaseSp.getInstance().getUserId(), BaseSp.getInstance().getLoginName(), "gaoxiao", "YOUR_APP_KEY");
        OkHttpUtils.getRetrofit().create(CatchService.class).isCacheOpen()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Log.i("catch", s);
                        JSONObject jsonObject = new JSONObject(s);
                        // Code "1" turns logging on; any other code turns it off, and so does a
                        // missing code, which optString reads as "0".
                        if (jsonObject.optString("code", "0").equals("1")) {
                            LogCommon.getInstance().setLogSwitch(true);
                        } else {
                            LogCommon.getInstance().setLogSwitch(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                    }
                });


    }

    private void initData() {
        subscribe = Observable.timer(2, TimeUnit.SECONDS)
                .compose(RxUtils.supportSchedulers())
                .subscribe(aLong -> {
                    // Clearing the field marks the route as done, so a later onResume does not
                    // start another timer.
                    subscribe = null;
                    if (BaseSp.getInstance().isLogin()) {
                        // A logged-in user goes to login when isMustSupply is true and getIsInfd
                        // is false. Otherwise MainActivity opens and this activity finishes, and
                        // this is the only branch that finishes it.
                        if (BaseSp.getInstance().isMustSupply() && (!BaseSp.getInstance().getIsInfd())) {
                            RouterUtils.goStudentLoginActivity(this);
                        } else {
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                        }

                    } else {
                        RouterUtils.goStudentLoginActivity(this);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a timer cancelled by onPause is restarted, since the field is null once the route
        // has fired. For example, pausing one second into the delay disposes the timer, and
        // resuming then waits a fresh full two seconds.
        if (subscribe != null && subscribe.isDisposed()) initData();
    }

    @Override
    protected void onPause() {
        // Cancels the pending timer when the screen is left, so no route fires after pausing;
        // onResume starts it again.
        if (null != subscribe && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        super.onPause();
    }
}
