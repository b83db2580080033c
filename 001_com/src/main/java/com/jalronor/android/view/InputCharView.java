package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class InputCharView extends RelativeLayout {
    public InputCharView(Context context) { super(context); }
    public InputCharView(Context context, AttributeSet attrs) { super(context, attrs); }
    public InputCharView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
