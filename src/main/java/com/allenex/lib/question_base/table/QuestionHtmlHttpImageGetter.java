/*
 * Passes the text view, the base module's BASE_URL as the prefix for relative image sources, and
 * true for width matching to the library's image getter.
 */
package com.allenex.lib.question_base.table;

import android.widget.TextView;

import com.allenex.lib.base_module.BuildConfig;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;

/**
 * Images of question HTML: relative sources are files of the app's server, and every image is
 * scaled to the width of the text it sits in.
 */
public class QuestionHtmlHttpImageGetter extends HtmlHttpImageGetter {

    public QuestionHtmlHttpImageGetter(TextView textView) {
        super(textView, BuildConfig.BASE_URL, true);
    }
}
