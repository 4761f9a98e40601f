// Stand-in for html-textview (org.sufficientlysecure.htmltextview), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import org.xml.sax.XMLReader;

/**
 * A TextView showing HTML through the framework's Html, with links clickable. When table spans are
 * set, each table is drawn as one link (DrawTableLinkSpan) whose click (ClickableTableSpan) gets
 * the table's HTML; trailing blank lines of the HTML are dropped.
 */
public class HtmlTextView extends TextView {
    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan;

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        setHtml(html, null);
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        // Only table tags get special handling in this stub; the library's own tag handler also
        // renders lists, code and other tags that the framework's Html leaves out.
        Spanned spanned = Html.fromHtml(html == null ? "" : html, imageGetter, new TableHandler());
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan drawTableLinkSpan) {
        this.drawTableLinkSpan = drawTableLinkSpan;
    }

    /**
     * Collects a table's HTML (tags and cell texts) while Html parses it; at its end the table's
     * text is replaced by one character carrying the link spans.
     */
    private class TableHandler implements Html.TagHandler {
        private int level;
        private int tableStart;
        private int cellStart;
        private StringBuilder tableHtml;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            String name = tag.toLowerCase(java.util.Locale.ROOT);
            if (name.equals("table") && opening && level++ == 0) {
                tableStart = output.length();
                tableHtml = new StringBuilder();
            }
            if (level == 0) {
                return;
            }
            boolean cell = name.equals("td") || name.equals("th");
            if (cell && !opening) {
                tableHtml.append(output.subSequence(cellStart, output.length()).toString().trim());
            }
            tableHtml.append(opening ? "<" : "</").append(name).append('>');
            if (cell && opening) {
                cellStart = output.length();
            }
            if (name.equals("table") && !opening && --level == 0) {
                endTable(output);
            }
        }

        private void endTable(Editable output) {
            if (clickableTableSpan == null && drawTableLinkSpan == null) {
                return;
            }
            output.replace(tableStart, output.length(), "\uFFFC");
            int end = tableStart + 1;
            if (drawTableLinkSpan != null) {
                output.setSpan(drawTableLinkSpan.newInstance(), tableStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (clickableTableSpan != null) {
                ClickableTableSpan click = clickableTableSpan.newInstance();
                click.setTableHtml(tableHtml.toString());
                output.setSpan(click, tableStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
