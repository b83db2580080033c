package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class MRCustomStateRelativelayout extends RelativeLayout {
    public MRCustomStateRelativelayout(Context context) { super(context); }
    public MRCustomStateRelativelayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public MRCustomStateRelativelayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
