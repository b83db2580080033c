package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
public class ScrollSubtitleView extends TextView {
    public ScrollSubtitleView(Context context) { super(context); }
    public ScrollSubtitleView(Context context, AttributeSet attrs) { super(context, attrs); }
    public ScrollSubtitleView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
