package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class CustomGridView extends RelativeLayout {
    public CustomGridView(Context context) { super(context); }
    public CustomGridView(Context context, AttributeSet attrs) { super(context, attrs); }
    public CustomGridView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
