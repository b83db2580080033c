package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
public class QRView extends RelativeLayout {
    public QRView(Context context) { super(context); }
    public QRView(Context context, AttributeSet attrs) { super(context, attrs); }
    public QRView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
