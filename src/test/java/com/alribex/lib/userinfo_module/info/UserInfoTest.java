/*
 * Drives the profile screens against the test server: a student who must supply her profile logs
 * in and saves it, the show screen lists stored values read-only, and the edit screen refuses each
 * invalid field before saving. Rows are always found by their label text after a fresh layout.
 * Values are typed on the edit screen a row opens, or picked on the picker dialog it opens. The
 * stored profile is read as a snapshot under the store's lock to check what a save did or did not
 * write.
 */
package com.alribex.lib.userinfo_module.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.login_module.LoginActivity;
import com.allenex.mobile.universities.WelcomeActivity;
import com.allenex.mobile.universities.main.MainActivity;
import com.alribex.lib.userinfo_module.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every row of the profile is laid out. */
@Config(qualifiers = "w400dp-h1600dp")
public class UserInfoTest extends AppTest {

    /**
     * The list fills only after the profile has loaded, so this waits until the adapter is set and
     * more than two rows exist. It returns the activity so it can wrap driver.follow().
     */
    private <T extends Activity> T loaded(T info) {
        RecyclerView rv = info.findViewById(R.id.user_info_rv);
        AppDriver.waitFor("the profile", () -> rv.getAdapter() != null && rv.getChildCount() > 2);
        return info;
    }

    /** The row of a field, as the list shows it now. */
    private static View row(Activity info, String fieldName) {
        RecyclerView rv = info.findViewById(R.id.user_info_rv);
        // Idling first lets posted adapter updates run. The measure and layout at the list's
        // current size then rebuild its children without waiting for a frame. Only laid-out
        // children are searched, hence the tall screen the class asks for.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView label = rv.getChildAt(i).findViewById(R.id.info_type_tv);
            if (label != null && fieldName.equals(label.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + fieldName);
    }

    private static String shown(Activity info, String fieldName) {
        TextView value = row(info, fieldName).findViewById(R.id.type_name_tet);
        // An empty value reads as its hint in parentheses, so an unfilled e-mail compares as
        // "(未填写)".
        return value.getText().length() > 0 ? value.getText().toString() : "(" + value.getHint() + ")";
    }

    /** Types a value on the edit screen the row opens, saves, and hands the result back. */
    private UserInfoEditActivity edit(UserInfoActivity info, String fieldName, String text) {
        row(info, fieldName).performClick();
        UserInfoEditActivity edit = (UserInfoEditActivity) driver.follow();
        ((EditText) edit.findViewById(R.id.edit_tet)).setText(text);
        // Pressing the toolbar's right view saves, and a finishing activity means the value was
        // accepted. The result is then handed to the profile screen through receiveResult, with
        // the edit screen's own intent as the request.
        edit.getRightView().performClick();
        assertTrue(edit.isFinishing());
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        return edit;
    }

    /** Picks the given item on each wheel of the picker the row opens, and confirms. */
    private static void pick(Activity info, String fieldName, int... items) {
        row(info, fieldName).performClick();
        // The picker is taken to be the latest dialog shown, so no other dialog may open between
        // the click and this line.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> wheels = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels, texts);
        // items[i] is the index picked on the i-th wheel in view-tree order; wheels past the end
        // of items keep their choice. For example, 1, 1 on 所在地 picks the second entry of both
        // wheels, which reads back as 广东省深圳市.
        for (int i = 0; i < items.length; i++) {
            wheels.get(i).performItemClick(null, items[i], items[i]);
        }
        for (TextView t : texts) {
            // The confirm button is found by its text alone, and every TextView with that text is
            // clicked.
            if ("确定".equals(t.getText().toString())) {
                t.performClick();
            }
        }
        assertFalse(picker.isShowing());
    }

    private static void collect(View v, List<ListView> wheels, List<TextView> texts) {
        // ListView is tested before ViewGroup, so a wheel is collected whole and its rows are
        // never searched. A TextView subclass such as a Button lands in texts.
        if (v instanceof ListView) {
            wheels.add((ListView) v);
        } else if (v instanceof TextView) {
            texts.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), wheels, texts);
            }
        }
    }

    private JSONObject values(String userId) {
        // Read under the store's lock, as the Accounts checks are, and cloned so that a later save
        // does not change the snapshot being compared.
        synchronized (server.store()) {
            return (JSONObject) server.store().area("profile").getJSONObject("values").getJSONObject(userId).clone();
        }
    }

    @Test
    public void studentWhoMustSupplyFillsTheProfileAfterLoginAndReachesTheMain() {
        driver.start(WelcomeActivity.class);
        LoginActivity login = (LoginActivity) driver.follow();
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_first)).setText("lisi");
        ((EditText) login.findViewById(com.allenex.lib.login_module.R.id.login_et_second)).setText("654321");
        login.findViewById(com.allenex.lib.login_module.R.id.login_btn_submit).performClick();
        UserInfoActivity info = loaded((UserInfoActivity) driver.follow());
        assertEquals(1, info.isFromLogin);
        // 姓名 and 学号 are her account's
        assertEquals("2024002", shown(info, "学号"));
        assertEquals("李四", shown(info, "姓名"));

        edit(info, "姓名", "李四");
        edit(info, "手机号", "13800000002");
        // Item 1 of the sex wheel shows 女 and is stored as sex "2". Item 1 on both area wheels
        // gives 广东省深圳市, stored as areaId 440300.
        pick(info, "性别", 1);
        pick(info, "所在地", 1, 1);
        assertEquals("李四", shown(info, "姓名"));
        assertEquals("女", shown(info, "性别"));
        assertEquals("广东省深圳市", shown(info, "所在地"));
        ((CheckBox) info.findViewById(R.id.agree_info_cb)).setChecked(true);
        info.findViewById(R.id.save_btn).performClick();

        // The one-slot array lets the lambda keep the first non-null Intent that nextStarted
        // returns, for the asserts below.
        Intent[] next = new Intent[1];
        AppDriver.waitFor("the main", () -> (next[0] = AppDriver.nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject saved = values("10002");
        assertEquals("13800000002", saved.getString("mobile"));
        assertEquals("2", saved.getString("sex"));
        assertEquals("440300", saved.getString("areaId"));
        assertTrue(BaseSp.getInstance().getIsInfd());
        assertFalse(BaseSp.getInstance().isMustSupply());
        synchronized (server.store()) {
            assertEquals(1, Accounts.of(server.store()).findById(10002).getIntValue("isInfd"));
            assertEquals("李四", Accounts.of(server.store()).findById(10002).getString("name"));
        }
    }

    @Test
    public void profileShowsTheStoredValuesReadOnly() {
        BaseSp.getInstance().setUserId("10001");
        RouterUtils.goUserInfoShowActivity();
        UserInfoShowActivity show = loaded((UserInfoShowActivity) driver.follow());

        assertEquals("个人信息", show.getToolbarTitle().getText().toString());
        assertEquals("张三", shown(show, "姓名"));
        assertEquals("男", shown(show, "性别"));
        assertEquals("广东省广州市", shown(show, "所在地"));
        assertEquals("11*********1234", shown(show, "身份证号"));
        assertEquals("(未填写)", shown(show, "邮箱"));
        // The show screen has no save button and its rows open nothing; only the toolbar's right
        // view leads on, to the editable screen.
        assertNull(show.findViewById(R.id.save_btn));
        row(show, "姓名").performClick();
        assertNull(AppDriver.nextStarted());

        show.getRightView().performClick();
        assertEquals(UserInfoActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void eachFieldTypeIsCheckedBeforeSaving() {
        BaseSp.getInstance().setUserId("10001");
        RouterUtils.goUserInfoActivity(0);
        UserInfoActivity info = loaded((UserInfoActivity) driver.follow());
        JSONObject before = values("10001");
        View save = info.findViewById(R.id.save_btn);

        row(info, "学号").performClick();
        assertEquals("学号不能修改", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.nextStarted());

        // The first save is refused because the agreement box is unchecked; the toast puts 请
        // before the agreement string.
        save.performClick();
        assertEquals("请" + info.getString(R.string.user_info_agree), ShadowToast.getTextOfLatestToast());
        ((CheckBox) info.findViewById(R.id.agree_info_cb)).setChecked(true);

        // Ten digits are refused for the mobile and eleven accepted. Each bad value is put right
        // before the next field is tried, so every refused save has one cause and its toast names
        // it.
        edit(info, "手机号", "1380000000");
        save.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        edit(info, "手机号", "13800000001");

        UserInfoEditActivity email = edit(info, "邮箱", "zhang@");
        // Masking with TYPE_MASK_CLASS drops the variation flags, so this checks only that the
        // e-mail field is of the plain text class.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) email.findViewById(R.id.edit_tet)).getInputType() & InputType.TYPE_MASK_CLASS);
        save.performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        edit(info, "邮箱", "");

        edit(info, "身份证号", "11010120000101123");
        save.performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        edit(info, "身份证号", "110101200001011234");

        edit(info, "姓名", "");
        save.performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        // Idling lets any work posted by the clicks run, so an equal snapshot shows that no
        // refused save wrote to the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, values("10001"));
    }
}
