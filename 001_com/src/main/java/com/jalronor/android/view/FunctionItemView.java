package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class FunctionItemView extends RelativeLayout {
    public FunctionItemView(Context context) { super(context); }
    public FunctionItemView(Context context, AttributeSet attrs) { super(context, attrs); }
    public FunctionItemView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
