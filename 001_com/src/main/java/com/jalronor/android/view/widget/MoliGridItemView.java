package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Cell of a MoliGridView. The highlighted cell is the grid's selection: it is drawn selected and
 * zoomed while the grid has focus. Losing the focus drops the look but keeps the highlight.
 */
public class MoliGridItemView extends RelativeLayout {
    private static final float ZOOM = 1.1f;
    private static final long ZOOM_DURATION = 100L;

    private boolean highlighted = false;

    public MoliGridItemView(Context context) {
        super(context);
    }

    public MoliGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoliGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        applyFocusLook(highlighted);
    }

    public final void setItemFocused(boolean focused) {
        applyFocusLook(focused && this.highlighted);
    }

    private void applyFocusLook(boolean on) {
        setSelected(on);
        animate().cancel();
        float scale = on ? ZOOM : 1.0f;
        animate().scaleX(scale).scaleY(scale).setDuration(ZOOM_DURATION).start();
    }
}
