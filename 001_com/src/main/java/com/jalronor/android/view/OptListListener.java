/*
 * Lifecycle callbacks for an option list (open, close, refresh, load, dismiss), plus a choice
 * handler that gets the adapter and position and returns a boolean.
 */
package com.jalronor.android.view;

import com.jalronor.android.adapter.AbstractItemAdapter;

public interface OptListListener {
    public abstract void onOpen(OptListView view);

    public abstract boolean onOptionSelected(AbstractItemAdapter adapter, int position);

    public abstract void onClose(OptListView view);

    public abstract void onRefresh(OptListView view);

    public abstract void onLoad(OptListView view);

    public abstract void onDismiss(OptListView view);
}
