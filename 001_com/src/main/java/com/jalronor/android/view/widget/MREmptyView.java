package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The single row a list adapter shows in place of its items when it has none; its text comes from
 * the layout.
 */
public class MREmptyView extends TextView {

    public MREmptyView(Context context) {
        super(context);
    }

    public MREmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MREmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
