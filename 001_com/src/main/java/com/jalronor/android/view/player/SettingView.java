package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class SettingView extends RelativeLayout {
    public SettingView(Context context) { super(context); }
    public SettingView(Context context, AttributeSet attrs) { super(context, attrs); }
    public SettingView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
