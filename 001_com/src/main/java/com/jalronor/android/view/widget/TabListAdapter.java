/*
 * Adapter for TabListView that holds a list of strings and sets each row label's state from the
 * owner: current for the pending position, and focused for the selected row while the list has
 * focus.
 */
package com.jalronor.android.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.adapter.AbstractItemAdapter;

import java.util.ArrayList;

final class TabListAdapter extends AbstractItemAdapter {
    final TabListView owner;
    private ArrayList items;

    private TabListAdapter(TabListView view) {
        super();
        items = null;
        owner = view;
    }

    TabListAdapter(TabListView view, byte filler) {
        this(view);
    }

    /**
     * Replacing the list refreshes the list view; a null list shows zero rows.
     */
    public final void setItems(ArrayList list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int pos) {
        // Out-of-range positions or missing data return null, which getView then skips as text.
        if (items == null || pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }

    @Override
    public final long getItemId(int id) {
        return 0L;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // Rows are inflated once from the owner's layout and then reused; both state flags are set
        // on every bind, so a recycled row never keeps stale flags.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(owner.layoutResId, null);
        }
        MRCustomStateTextView label = TabListView.findItemTextView(convertView);
        if (label != null) {
            label.setCurrent(owner.pendingPosition == pos);
            boolean sel = owner.selectedPosition == pos;
            boolean focused = sel && owner.listView.isFocused();
            label.setFocusedState(focused);
            if (focused) {
                // The focused row's view is remembered on the owner as emptyView.
                owner.emptyView = convertView;
            }
            // The cast fails if the list holds anything other than strings.
            String text = (String) getItem(pos);
            if (text != null) {
                if (label != null) {
                    label.setText(text);
                }
            }
        }
        return convertView;
    }
}
