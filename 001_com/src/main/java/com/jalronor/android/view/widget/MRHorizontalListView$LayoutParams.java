package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout parameters of MRHorizontalListView's item views. viewType is the adapter's view type and
 * position the adapter position the view last showed; RecycleBin reads both.
 */
public class MRHorizontalListView$LayoutParams extends ViewGroup.LayoutParams {
    int viewType;
    int position;

    public MRHorizontalListView$LayoutParams(int width, int height) {
        super(width, height);
    }

    public MRHorizontalListView$LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRHorizontalListView$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
