/*
 * Lets a tile page scroll sideways while handing edge presses to a TileContainerView. For each
 * key-down, a left, right or up key is mapped to a focus direction, and FocusFinder looks for the
 * next focusable view inside the scroller. Only when none exists is the key sent to
 * handleKeyDirection. Until setTileContainer is called, every key takes the normal scroll path.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of a tile page. When left, right or up finds no further tile inside it, the
 * key goes to the page's TileContainerView, which hands the focus to its neighbour.
 */
public class IndexScrollView extends HorizontalScrollView {
    private TileContainerView tileContainer;

    public IndexScrollView(Context context) {
        super(context);
    }

    public IndexScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setTileContainer(TileContainerView container) {
        this.tileContainer = container;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is checked, so the matching key-up always goes to the default handling.
        if (this.tileContainer != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = directionOf(event.getKeyCode());
            View focused = findFocus();
            if (direction != 0 && focused != null
                    && FocusFinder.getInstance().findNextFocus(this, focused, direction) == null) {
                // The container's result is returned without calling super, so the scroller does
                // not also scroll for this press.
                return this.tileContainer.handleKeyDirection(event.getKeyCode());
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 0 means the key is not handled here; down and all other keys give 0 and so reach super.
     */
    private static int directionOf(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            default:
                return 0;
        }
    }
}
