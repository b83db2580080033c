package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class PlayerVolumeView extends RelativeLayout {
    public PlayerVolumeView(Context context) { super(context); }
    public PlayerVolumeView(Context context, AttributeSet attrs) { super(context, attrs); }
    public PlayerVolumeView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
