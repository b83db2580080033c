package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class AdPlayerUI extends RelativeLayout {
    public AdPlayerUI(Context context) { super(context); }
    public AdPlayerUI(Context context, AttributeSet attrs) { super(context, attrs); }
    public AdPlayerUI(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
