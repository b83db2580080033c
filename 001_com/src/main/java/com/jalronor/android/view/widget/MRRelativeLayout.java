package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class MRRelativeLayout extends RelativeLayout {
    public MRRelativeLayout(Context context) { super(context); }
    public MRRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public MRRelativeLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
