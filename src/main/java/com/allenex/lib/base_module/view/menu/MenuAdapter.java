/*
 * Backs the drop-down ListView. getView shows showItemText of each item in a recycled TextView,
 * using the gravity from TextViewShowStyle. The row whose index equals select gets the selected
 * state.
 */
package com.allenex.lib.base_module.view.menu;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

import java.util.List;

/**
 * The items of a drop-down menu list; the selected one is marked.
 */
public abstract class MenuAdapter<T> extends BaseAdapter {

    private final List<T> list;
    /**
     * -1 marks no selected row.
     */
    private int select = -1;
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.START;

    public MenuAdapter(List<T> list) {
        this.list = list;
    }

    protected abstract String showItemText(T item);

    public void setSelect(int select) {
        this.select = select;
    }

    /**
     * Takes effect only on rows drawn afterwards. Call notifyDataSetChanged to redraw rows already
     * shown.
     */
    public void TextViewShowStyle(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires base_drop_menu_item to have a TextView as its root.
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.base_drop_menu_item, parent, false));
        text.setText(showItemText(list.get(position)));
        // Gravity and selection are set on every call because a recycled view still carries the
        // values of the row it showed before.
        text.setGravity(gravity);
        text.setSelected(position == select);
        return text;
    }
}
