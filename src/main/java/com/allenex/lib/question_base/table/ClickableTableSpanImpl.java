/*
 * Click handler for tables inside an HtmlTextView: a tap opens TableWebActivity with the table's
 * HTML passed as an intent extra.
 */
package com.allenex.lib.question_base.table;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.sufficientlysecure.htmltextview.ClickableTableSpan;

public class ClickableTableSpanImpl extends ClickableTableSpan {
    public static final String EXTRA_TABLE_HTML = "extra_table_html";

    private Context context;

    @Override
    public ClickableTableSpan newInstance() {
        // Copies carry the same context, so each span the library creates through this method can
        // still start the activity.
        return new ClickableTableSpanImpl(context);
    }

    public ClickableTableSpanImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View tv) {
        Intent intent = new Intent(context, TableWebActivity.class);
        intent.putExtra(EXTRA_TABLE_HTML, getTableHtml());
        context.startActivity(intent);
    }
}
