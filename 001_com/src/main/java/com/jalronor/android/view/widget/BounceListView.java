package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

/**
 * ListView for the short option lists of the info and filter screens. D-pad up on the first row or
 * down on the last row gives a small bounce instead of leaving the list silently, and the row set
 * with setSelectedPosition is selected again whenever the list takes the focus.
 */
public class BounceListView extends ListView {
    private static final long BOUNCE_DURATION = 80L;

    private int selectedPosition = INVALID_POSITION;
    private int itemSize = 0;

    public BounceListView(Context context) {
        super(context);
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Plain rows: no divider, no list selector (rows draw their own selected state) and no fading
     * edge.
     */
    public final void initStyle() {
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setCacheColorHint(Color.TRANSPARENT);
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);
        setItemsCanFocus(false);
    }

    /**
     * Row height in pixels, used as the bounce distance.
     */
    public final void setItemSize(int size) {
        this.itemSize = size;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus && this.selectedPosition >= 0 && this.selectedPosition < getCount()) {
            setSelection(this.selectedPosition);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int count = getCount();
        if (count > 0 && event.getRepeatCount() == 0) {
            int pos = getSelectedItemPosition();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && pos == 0) {
                bounce(1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && pos == count - 1) {
                bounce(-1);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the content a third of a row away from the edge and back.
     */
    private void bounce(int direction) {
        float distance = direction * (this.itemSize > 0 ? this.itemSize : getHeight() / 10) / 3.0f;
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, distance);
        animation.setDuration(BOUNCE_DURATION);
        animation.setRepeatCount(1);
        animation.setRepeatMode(TranslateAnimation.REVERSE);
        startAnimation(animation);
    }
}
