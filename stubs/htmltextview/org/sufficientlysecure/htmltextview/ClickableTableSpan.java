// Stand-in for html-textview (org.sufficientlysecure.htmltextview), written for this project from
// its callers (not the library's code); it holds only the members the project calls.
package org.sufficientlysecure.htmltextview;

import android.text.style.ClickableSpan;

/**
 * The click on a table that HtmlTextView drew as a link: it carries the table's HTML. Each table
 * gets its own span from {@link #newInstance()} of the one set on the view.
 */
public abstract class ClickableTableSpan extends ClickableSpan {
    protected String tableHtml;

    public abstract ClickableTableSpan newInstance();

    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }

    public String getTableHtml() {
        return tableHtml;
    }
}
