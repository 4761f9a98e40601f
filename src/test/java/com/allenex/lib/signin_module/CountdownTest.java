/*
 * Swaps RxJava's computation scheduler for a TestScheduler, so the teacher's countdown moves only
 * when the test moves the clock. Each tick's text is awaited through AppDriver.waitFor. The test
 * checks the last ticks, the one-button end dialog, and that the stub server's session was never
 * marked ended.
 */
package com.allenex.lib.signin_module;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.StudentScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The teacher's five-minute countdown ends with a one-button dialog and no call to the server,
 * which closes the session by its end time.
 */
public class CountdownTest extends AppTest {

    @Test
    public void theCountdownEndsTheScreenWithoutCallingTheServer() {
        TestScheduler clock = new TestScheduler();
        // Installed before the screen starts, so the countdown is scheduled on this test clock and
        // not on real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        BaseSp.getInstance().setClassGoodsId("601");
        RouterUtils.goTeacherStartSign("2589");
        TeacherStartSignActivity live = (TeacherStartSignActivity) driver.follow();
        // Waits for the server's session data to show before moving the clock.
        StudentScreens.waitForText(live.getWindow().getDecorView(), "总人数 15人");
        TextView time = live.findViewById(R.id.teacher_start_sign_time_text);

        // Ticks are 10 ms apart, and the shown time is one tick behind. At 20 ms the screen shows
        // 04:59.99 and at 300000 ms it shows 00:00.01; only the tick at 300010 ms reaches zero.
        clock.advanceTimeBy(20, TimeUnit.MILLISECONDS);
        AppDriver.waitFor("the second tick", () -> "04:59.99".equals(time.getText().toString()));
        clock.advanceTimeTo(5 * 60 * 1000, TimeUnit.MILLISECONDS);
        AppDriver.waitFor("the last tick but one", () -> "00:00.01".equals(time.getText().toString()));
        // One hundredth of a second before the end, the screen is still open.
        assertFalse(live.isFinishing());
        clock.advanceTimeBy(10, TimeUnit.MILLISECONDS);
        AppDriver.waitFor("the end", () -> "00:00.00".equals(time.getText().toString()));

        Dialog ended = ShadowDialog.getLatestDialog();
        assertTrue(ended.isShowing());
        // The right button is hidden, so confirming is the only way out.
        assertEquals(View.GONE, ended.findViewById(R.id.dialog_right_tv).getVisibility());
        assertTrue(StudentScreens.texts(ended.getWindow().getDecorView()).contains("签到已结束"));
        StudentScreens.click(ended.getWindow().getDecorView(), "确定");
        assertTrue(live.isFinishing());

        synchronized (server.store()) {
            // Entry 2 of the teacher's signs is the session with key 2589 that this screen was
            // opened for.
            JSONObject session = (JSONObject) server.store().area("teacher").getJSONArray("signs").get(2);
            assertEquals("2589", session.getString("signKey"));
            // The session is still not ended, so the screen sent no end call to the server.
            assertFalse(session.getBooleanValue("ended"));
        }
    }
}
