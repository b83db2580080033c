package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * List row that marks itself and its children selected when it shows the current entry.
 */
public class MRRelativeLayout extends RelativeLayout {

    public MRRelativeLayout(Context context) {
        super(context);
    }

    public MRRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setSelected also reaches every child, so text and icons take their selected look.
     */
    public final void setItemSelected(boolean selected) {
        setSelected(selected);
    }
}
