/*
 * Button listener for the phone dialog in AboutUsActivity: the left button only dismisses it,
 * while the right one opens the dialer with the stored number and then dismisses.
 */
package com.allenex.mobile.universities.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.allenex.mobile.universities.teacher.view.AboutUsDialog;

class AboutUsActivity$1 implements AboutUsDialog.OnAboutUsDialogBtnClickListener {
    final AboutUsActivity aboutUsActivity;
    final String phoneNumber;

    AboutUsActivity$1(AboutUsActivity activity, String phoneNumber) {
        this.aboutUsActivity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onLeftClick(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog) {
        // ACTION_DIAL fills in the number from the tel: URI without placing the call; the user
        // still confirms in the dialer.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        aboutUsActivity.startActivity(intent);
        dialog.dismiss();
    }
}
