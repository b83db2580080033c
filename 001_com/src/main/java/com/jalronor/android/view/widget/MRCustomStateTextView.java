package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
public class MRCustomStateTextView extends TextView {
    public MRCustomStateTextView(Context context) { super(context); }
    public MRCustomStateTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MRCustomStateTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
