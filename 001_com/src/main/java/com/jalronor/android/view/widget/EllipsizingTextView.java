package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
public class EllipsizingTextView extends TextView {
    public EllipsizingTextView(Context context) { super(context); }
    public EllipsizingTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
