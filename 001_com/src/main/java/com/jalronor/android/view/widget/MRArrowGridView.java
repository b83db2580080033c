package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
public class MRArrowGridView extends GridView {
    public MRArrowGridView(Context context) { super(context); }
    public MRArrowGridView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MRArrowGridView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
