/*
 * Opens the about screen through the router and checks its title and version text, then the call
 * flow. Tapping the number shows a dialog titled with it; the left button only closes the dialog,
 * and the right button starts an ACTION_DIAL intent for that number and closes it.
 */
package com.allenex.mobile.universities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.allenex.collegeyun.R;
import com.allenex.host.AppDriver;
import com.allenex.host.AppTest;
import com.allenex.lib.arouter_module.RouterUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AboutUsTest extends AppTest {

    @Test
    public void aboutUsShowsTheVersionAndDialsTheNumberAfterAsking() {
        RouterUtils.goStudentAboutUsActivity();
        AboutUsActivity about = (AboutUsActivity) driver.follow();
        assertEquals("关于我们", about.getToolbarTitle().getText().toString());
        assertEquals("v1.5.1", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        TextView phone = about.findViewById(R.id.about_us_activity_phone_number);

        phone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(phone.getText().toString(), ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_left_tv).performClick();
        assertFalse(dialog.isShowing());

        // The dialog reference from the first tap is used again, so this step expects the screen
        // to show the same dialog object on every tap.
        phone.performClick();
        dialog.findViewById(R.id.dialog_right_tv).performClick();
        Intent dial = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone.getText(), dial.getDataString());
        assertFalse(dialog.isShowing());
    }
}
