package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
public class MRArrowListView extends ListView {
    public MRArrowListView(Context context) { super(context); }
    public MRArrowListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MRArrowListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
