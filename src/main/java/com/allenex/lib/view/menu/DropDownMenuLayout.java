package com.allenex.lib.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.allenex.lib.view.R;

/**
 * Holds the menu views of a row of drop-down titles and shows one at a time over the content,
 * on a dimmed background that closes it when tapped.
 */
public class DropDownMenuLayout extends FrameLayout {

    public interface OnOpenCloseListener {
        void onCloseMenu(int position);

        void onOpenMenu(int position);
    }

    private final FrameLayout menus;
    private int current = -1;
    private OnOpenCloseListener listener;

    public DropDownMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View mask = new View(context);
        mask.setBackgroundResource(R.color.view_menu_mask);
        mask.setOnClickListener(v -> closeMenu());
        addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menus = new FrameLayout(context);
        addView(menus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setOnOpenCloseListener(OnOpenCloseListener listener) {
        this.listener = listener;
    }

    public void addMenuView(View menu) {
        menu.setVisibility(GONE);
        menus.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeMenuView() {
        closeMenu();
        menus.removeAllViews();
    }

    /**
     * Opens the menu at position, or closes it when it is the one open.
     */
    public void switchMenu(int position) {
        if (position == current) {
            closeMenu();
            return;
        }
        closeMenu();
        current = position;
        menus.getChildAt(position).setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onOpenMenu(position);
        }
    }

    public void closeMenu() {
        if (current < 0) {
            return;
        }
        int closed = current;
        menus.getChildAt(closed).setVisibility(GONE);
        current = -1;
        setVisibility(GONE);
        if (listener != null) {
            listener.onCloseMenu(closed);
        }
    }
}
