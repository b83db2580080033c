/*
 * List of setting entries backed by a FunctionItemAdapter held in the inherited adapter field,
 * with a footer and key listener attached after inflation.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalronor.android.R;
import com.jalronor.android.adapter.FunctionItemAdapter;
import com.jalronor.android.view.widget.MRListView;

import java.util.ArrayList;

public class SettingListView extends MRListView {
    public final void releaseListener() {
        // Clears the adapter's contents and drops the reference; later setItems calls then skip
        // the adapter but still refresh the indicator.
        if (adapter != null && adapter instanceof FunctionItemAdapter) {
            ((FunctionItemAdapter) adapter).clear();
            adapter = null;
        }
    }

    public final void setItems(ArrayList items) {
        if (adapter != null && adapter instanceof FunctionItemAdapter)
            ((FunctionItemAdapter) adapter).setItems(items);

        // Runs whether or not a FunctionItemAdapter is present.
        updateIndicator();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The footer is sized from the dp_84 dimension and given a key listener bound to this
        // list.
        if (!isInEditMode())
            addFooter(getContext().getResources().getDimensionPixelSize(R.dimen.dp_84), new SettingListKeyListener(this));
    }

    public SettingListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public SettingListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SettingListView(Context context) {
        super(context);
    }
}
