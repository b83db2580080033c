package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Base GridView of the app's scrolling grids (SmoothScrollGridVew and MRRefreshGridView build on
 * it).
 */
public class MRGridView extends GridView {

    public MRGridView(Context context) {
        super(context);
    }

    public MRGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
