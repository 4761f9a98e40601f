/*
 * Helpers for tables and images in question HTML. They configure an HtmlTextView to draw a link in
 * place of each table and open it on tap, or to draw tables with empty link text. They also swap
 * table and img tags for one link-styled label, detect them, and trim trailing newlines.
 */
package com.allenex.lib.question_base.table;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.allenex.lib.question_base.R;

import java.util.regex.Pattern;

import org.sufficientlysecure.htmltextview.DrawTableLinkSpan;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * des:题目中的 table 表格 工具类
 */

public class TableUtil {
    /**
     * The pattern is non-greedy, so a table ends at the first closing tag. "[^>]+" needs at least
     * one character after "<table", so a bare "<table>" does not match.
     */
    private static final String REGULAR_TAB = "<table[^>]+>[\\s\\S]*?</table>";
    private static final String REGULAR_IMG = "<\\s*img\\s+([^>]*)\\s*>";

    private TableUtil() {
    }

    /**
     * 设置 table 显示
     **/
    public static void setTable(HtmlTextView contentHtmlView) {

        // The link is drawn at the view's own text size, so it matches the surrounding text.
        DrawTableLinkSpan tableLinkSpan = new MyDrawTableLinkSpan();
        tableLinkSpan.setTextSize(contentHtmlView.getTextSize());
        //表格 显示的文本
        tableLinkSpan.setTableLinkText("点击查看表格");
        contentHtmlView.setClickableTableSpan(new ClickableTableSpanImpl(contentHtmlView.getContext()));
        contentHtmlView.setDrawTableLinkSpan(tableLinkSpan);
        contentHtmlView.setClickable(false);
    }

    /**
     * Expects non-null html. Tables are handled first, then images, and each pass removes every
     * match and leaves one label.
     */
    public static String checkTableImg(String html) {
        if (html.contains("<table")) {
            html = replaceTable(html);
        }
        if (html.contains("<img")) {
            html = replaceImg(html);
        }
        return html;
    }

    private static String replaceTable(String html) {
        Pattern pattern = Pattern.compile(REGULAR_TAB);
        // Splitting drops every match; a single placeholder is added only after the first piece,
        // so N tables become one link. Trailing empty pieces are kept by split.
        String[] parts = pattern.split(html, -1);
        StringBuilder sb = new StringBuilder();
        // Example: "a<table x>1</table>b<table y>2</table>c" splits into "a", "b" and "c" and
        // yields "a", then the label, then "bc". Input with no match gives one part and is
        // returned unchanged.
        for (int i = 0; i < parts.length; i++) {
            sb.append(parts[i]);
            if (parts.length > 1 && i == 0) {
                sb.append("<font  color=\"blue\">点击查看表格</font>");
            }
        }
        return sb.toString();
    }

    private static String replaceImg(String html) {
        // Same single-label pass as replaceTable, but for every img tag, so three images collapse
        // into one image label after the first piece.
        Pattern pattern = Pattern.compile(REGULAR_IMG);
        String[] parts = pattern.split(html, -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            sb.append(parts[i]);
            if (i == 0 && parts.length > 1) {
                sb.append("<font  color=\"blue\">点击查看图片</font>");
            }
        }
        return sb.toString();
    }

    /**
     * des: 设置 table 不显示
     */
    public static void setHideTable(HtmlTextView contentHtmlView) {

        // Uses the library's plain span with empty link text and the title color, instead of the
        // custom span and its link text.
        DrawTableLinkSpan tableLinkSpan = new DrawTableLinkSpan();
        tableLinkSpan.setTableLinkText("");
        tableLinkSpan.setTextColor(ContextCompat.getColor(contentHtmlView.getContext(), R.color.titleTextColor));
        contentHtmlView.setClickableTableSpan(new ClickableTableSpanImpl(contentHtmlView.getContext()));
        contentHtmlView.setDrawTableLinkSpan(tableLinkSpan);
    }

    /**
     * table 标签 </table> 或者 </td> 或者 <img 包含图片 mStr
     *
     */
    public static boolean isHaveTableOrImage(String mStr) {
        // A "</td>" alone is enough to count, even without a closing table tag.
        return mStr.contains("</table>") || mStr.contains("</td>") || mStr.contains("<img");
    }


    @Nullable
    public static CharSequence removeHtmlBottomPadding(@Nullable CharSequence text) {
        if (text == null) {
            return null;
        }
        // Only '\n' is stripped: "ab\n\n" becomes "ab", an all-newline text becomes empty, and
        // other trailing whitespace stays.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }
}
