/*
 * Styles a link span as bold, link-colored text with no underline, and on tap sends its URL to the
 * router's web-view screen. SelectRoleActivity swaps each link parsed from its HTML for one of
 * these.
 */
package com.allenex.mobile.universities;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.allenex.lib.arouter_module.RouterUtils;

public class NoUnderLineUrlSpan extends URLSpan {

    public NoUnderLineUrlSpan(String url) {
        super(url);
    }

    public NoUnderLineUrlSpan(Parcel src) {
        super(src);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onClick(View widget) {
        try {
            RouterUtils.goWebView(getURL());
        } catch (Exception e) {
        }
    }
}
