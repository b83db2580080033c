package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
public class MREmptyView extends TextView {
    public MREmptyView(Context context) { super(context); }
    public MREmptyView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MREmptyView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
