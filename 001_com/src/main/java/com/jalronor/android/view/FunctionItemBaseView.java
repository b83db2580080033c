package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

public class FunctionItemBaseView extends com.jalronor.android.view.widget.MRCustomStateRelativelayout {
    public FunctionItemBaseView(Context context) { super(context); }
    public FunctionItemBaseView(Context context, AttributeSet attrs) { super(context, attrs); }
    public FunctionItemBaseView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
