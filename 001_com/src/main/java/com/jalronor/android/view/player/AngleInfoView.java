package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class AngleInfoView extends RelativeLayout {
    public AngleInfoView(Context context) { super(context); }
    public AngleInfoView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AngleInfoView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
