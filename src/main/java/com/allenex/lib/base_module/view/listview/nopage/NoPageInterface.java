/*
 * Wraps one response holding the list of items to display.
 */
package com.allenex.lib.base_module.view.listview.nopage;

import java.util.List;

/**
 * NoPage列表类请求数据逻辑接口
 */
public interface NoPageInterface<D> {
    List<D> getList();
}
