package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
public class IndexScrollView extends HorizontalScrollView {
    public IndexScrollView(Context context) { super(context); }
    public IndexScrollView(Context context, AttributeSet attrs) { super(context, attrs); }
    public IndexScrollView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
