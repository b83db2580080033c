package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class PlayerProgressView extends RelativeLayout {
    public PlayerProgressView(Context context) { super(context); }
    public PlayerProgressView(Context context, AttributeSet attrs) { super(context, attrs); }
    public PlayerProgressView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
