/*
 * Draws gestures on the LockView through Gestures.draw, naming the nodes by number, and checks the
 * teacher and student lock screens. The teacher test shows that a node visited again is dropped,
 * so drawing 1, 5, 9, 5, 8 yields the key 1598. The student screen first compares the gesture with
 * the key it was given through the router, and only a match goes on to the server.
 */
package com.allenex.lib.signin_module;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.list_module.StudentScreens;
import com.allenex.lib.signin_module.view.Gestures;
import com.allenex.lib.signin_module.view.LockView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The gesture: one digit per node in drawing order, each node once, at least four nodes; the
 * teacher may start only with such a gesture, the student signs in only with the same one.
 */
public class GestureTest extends AppTest {

    @Test
    public void theTeacherStartsOnlyWithAGestureOfFourNodesOrMore() {
        RouterUtils.goTeacherSign();
        TeacherLockActivity lock = (TeacherLockActivity) driver.follow();
        Button start = lock.findViewById(R.id.btn_teacher_start_sign);
        LockView grid = lock.findViewById(R.id.lockView);
        TextView message = lock.findViewById(R.id.tv_error_message);
        // Before any drawing, a hint shows and start is disabled.
        assertEquals("（手势至少连接4个点）", message.getText().toString());
        assertFalse(start.isEnabled());

        // Three nodes are too few, so an error shows and start stays disabled.
        Gestures.draw(grid, 5, 6, 9);
        assertEquals("手势至少连接4个点，请重新绘制", message.getText().toString());
        assertFalse(start.isEnabled());
        // Node 5 counts only once, and the four distinct nodes enable start.
        Gestures.draw(grid, 1, 5, 9, 5, 8);
        assertTrue(start.isEnabled());
        // Reset clears the gesture and disables start again.
        lock.findViewById(R.id.btn_teacher_start_reset).performClick();
        assertFalse(start.isEnabled());

        Gestures.draw(grid, 1, 5, 9, 5, 8);
        start.performClick();
        Intent live = StudentScreens.started();
        assertEquals(TeacherStartSignActivity.class.getName(), live.getComponent().getClassName());
        // The key passed to the live screen is the digits of the distinct nodes in drawing order.
        assertEquals("1598", live.getStringExtra("signKey"));
    }

    @Test
    public void theStudentSignsInOnlyWithTheTeachersGesture() {
        // Sets the student id directly in BaseSp instead of logging in.
        BaseSp.getInstance().setUserId("10001");
        // Starts the student lock from a blank activity, passing an end time one minute ahead and
        // 1598 as the expected gesture.
        RouterUtils.goStudentSignActivity(driver.start(android.app.Activity.class), 1, "301", "7211",
                System.currentTimeMillis() + 60000, "1598");
        StudentLockActivity student = (StudentLockActivity) driver.follow();
        LockView grid = student.findViewById(R.id.lockView);
        TextView message = student.findViewById(R.id.tv_error_message);

        Gestures.draw(grid, 1, 5, 9);
        assertEquals("手势至少连接4个点，请重新绘制", message.getText().toString());
        // The same nodes in another order are wrong, so order matters. The error shows and the
        // screen stays open.
        Gestures.draw(grid, 8, 5, 9, 1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("手势密码错误，请重试！", message.getText().toString());
        assertFalse(student.isFinishing());

        Gestures.draw(grid, 1, 5, 9, 8);
        // A matching gesture goes to the server, and the stub's answer that the sign has ended
        // replaces the error text.
        AppDriver.waitFor("the server's answer", () -> !"手势密码错误，请重试！".equals(message.getText().toString()));
        assertEquals("签到已结束", message.getText().toString());
    }
}
