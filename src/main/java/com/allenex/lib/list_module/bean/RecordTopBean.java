/*
 * Base for beans exposing two menu lists, replacing null lists with empty ones.
 */
package com.allenex.lib.list_module.bean;

import java.util.ArrayList;
import java.util.List;

public abstract class RecordTopBean<T extends CourseTopBean> {
    abstract List<T> getMenuList1();

    abstract List<T> getMenuList2();

    /**
     * Calls getMenuList1 twice, so it must return the same result both times.
     */
    public List<T> getList() {
        return getMenuList1() == null ? new ArrayList<>() : getMenuList1();
    }

    public List<T> getList2() {
        return getMenuList2() == null ? new ArrayList<>() : getMenuList2();
    }
}
