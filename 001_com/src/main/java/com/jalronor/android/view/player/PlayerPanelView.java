package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class PlayerPanelView extends RelativeLayout {
    public PlayerPanelView(Context context) { super(context); }
    public PlayerPanelView(Context context, AttributeSet attrs) { super(context, attrs); }
    public PlayerPanelView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
