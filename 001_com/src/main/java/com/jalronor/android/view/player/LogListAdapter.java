/*
 * Feeds a PlayerLogView's log list to a list view in reverse order, so the newest line is at the
 * top. It creates plain white TextViews as needed and reuses recycled ones.
 */
package com.jalronor.android.view.player;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalronor.android.R;

/** Adapter showing player log lines, newest first. */
final class LogListAdapter extends BaseAdapter {
    final PlayerLogView logView;

    LogListAdapter(PlayerLogView logView) {
        this.logView = logView;
    }

    @Override
    public final int getCount() {
        return logView.logs.size();
    }

    @Override
    public final Object getItem(int position) {
        // Maps list positions to reversed indexes. With 3 logs, position 0 reads index 2 and
        // position 2 reads index 0; any out-of-range position yields null.
        final int reversed = getCount() - position - 1;
        return (reversed >= 0 && reversed < getCount()) ? logView.logs.get(reversed) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes each recycled view is a TextView made here. Text size and color are set
        // only on newly created views.
        TextView textView = (TextView) convertView;
        if (convertView == null) {
            textView = new TextView(parent.getContext());
            // getDimension returns pixels, while setTextSize(float) reads its argument as sp; the
            // pixel value is halved before it is passed.
            final float size = parent.getContext().getResources().getDimension(R.dimen.log_text_size);
            textView.setTextSize(size / 2.0f);
            textView.setTextColor(Color.WHITE);
        }
        String logString = (String) getItem(position);
        // A null item is shown as an empty line.
        if (logString == null) {
            logString = "";
        }
        textView.setText(logString);
        return textView;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // A null observer is skipped, here and on unregister, instead of being passed to
        // BaseAdapter.
        if (observer != null) {
            super.registerDataSetObserver(observer);
        }
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
