/*
 * Pads short labels to the width of six characters for justified display. formatStr puts a
 * placeholder character between adjacent characters. formatText then shrinks the placeholders by a
 * factor picked from the original length and makes them transparent. justifyString instead inserts
 * horizontally scaled full-width spaces. formatText relies on formatStr having just set the static
 * n, and all callers share that state.
 */
package com.alribex.lib.userinfo_module.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;

/**
 * 两端对齐
 */
public class AlignedTextUtils {
    private static SpannableString spannableString;
    private static double multiple;                 //填充字符的相对字号
    /**
     * Length of the string most recently passed to formatStr; formatText reads it right after
     * calling formatStr.
     */
    private static int n;

    /**
     * 对齐
     */
    public static String formatStr(String str) {

        if (TextUtils.isEmpty(str))
            return "";

        n = str.length();
        if (n >= 6) {
            return str;
        }

        StringBuilder sb = new StringBuilder(str);
        // Inserts from the right so lower insertion indexes do not shift; "abc" becomes a?b?c with
        // placeholders at indexes 1 and 3, giving length 2n-1.
        for (int i = n - 1; i > 0; i--) {
            sb.insert(i, "正");                   //在相邻字符之间插入一个汉字作为占位
        }


        return sb.toString();
    }

    public static SpannableString formatText(String str) {

        if (TextUtils.isEmpty(str))
            return null;

        str = formatStr(str);
        spannableString = new SpannableString(str);

        // Each case makes the n characters plus n-1 scaled gaps total six widths: n=2 gives 2+1×4,
        // n=3 gives 3+2×1.5, n=4 gives 4+3×(2/3), n=5 gives 5+4×(1/4). For n=1 no placeholder
        // exists, so the factor is never applied.
        switch (n) {
            case 2:
                multiple = 4;
                break;
            case 3:
                multiple = 1.5;
                break;
            case 4:
                multiple = 2.0 / 3.0;
                break;
            case 5:
                multiple = 1f / 4f;
                break;
            default:
                break;
        }

        // 未插入占位字符时不做处理
        if (n >= 6) {
            return spannableString;
        }

        // 将占位字符缩放并设为透明
        for (int index = 1; index < str.length(); index += 2) {
            spannableString.setSpan(new RelativeSizeSpan((float) multiple), index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableStringBuilder justifyString(String string, int maxLength) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(string)) {
            return builder;
        }

        char[] chars = string.toCharArray();
        // Returns the text unchanged when it already fills maxLength, or when it has one
        // character, which also keeps lastCharIndex from being zero in the division below.
        if (chars.length >= maxLength || chars.length == 1) {
            return builder.append(string);
        }
        int len = chars.length;
        int lastCharIndex = len - 1;
        // Spreads the missing width over the gaps; "ab" with maxLength 4 gives (4-2)/1 = 2, so one
        // full-width space is drawn at twice its width.
        float proportion = (maxLength - len) / (float) lastCharIndex;
        for (int index = 0; index < len; index++) {
            builder.append(chars[index]);
            if (index != lastCharIndex) {
                SpannableString span = new SpannableString("　");
                span.setSpan(new ScaleXSpan(proportion), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span);
            }
        }
        return builder;
    }

}
