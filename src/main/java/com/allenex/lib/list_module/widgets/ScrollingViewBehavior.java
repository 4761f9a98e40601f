/*
 * A CoordinatorLayout behavior that shifts its child vertically by the absolute offset of the
 * AppBarLayout's top, using translationY.
 */
package com.allenex.lib.list_module.widgets;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {

    public ScrollingViewBehavior(Context context, AttributeSet attrs) {
        // This two-argument constructor is what lets a layout name the behavior in its
        // layout_behavior attribute.
        super(context, attrs);
    }

    //该方法告知协调布局，当前视图监听的是哪个视图对象
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    //当被监听的视图对象发生变化时，就会调用此方法
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        //按依赖View顶部偏移的绝对值平移当前View
        //返回true表示当前View的位置已改变
        child.setTranslationY(Math.abs(dependency.getTop()));
        return true;
    }
}
