/*
 * Adds the total item count across all pages to a list result.
 */
package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.view.listview.nopage.NoPageInterface;

public interface PageInterface<D> extends NoPageInterface<D> {
    int getTotal();
}
