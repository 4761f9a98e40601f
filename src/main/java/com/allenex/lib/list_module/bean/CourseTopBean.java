/*
 * Contract for a menu node: an id, a display name, a list of child nodes of type T (null from some
 * implementations here) and a plan id.
 */
package com.allenex.lib.list_module.bean;

import java.util.List;

public interface CourseTopBean<T> {
    String getTopId();

    String getTopName();

    List<T> getChildlist();

    String getPlanId();
}
