package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class PlayerView extends RelativeLayout {
    public PlayerView(Context context) { super(context); }
    public PlayerView(Context context, AttributeSet attrs) { super(context, attrs); }
    public PlayerView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
