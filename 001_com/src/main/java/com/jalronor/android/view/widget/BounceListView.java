package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
public class BounceListView extends ListView {
    public BounceListView(Context context) { super(context); }
    public BounceListView(Context context, AttributeSet attrs) { super(context, attrs); }
    public BounceListView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
