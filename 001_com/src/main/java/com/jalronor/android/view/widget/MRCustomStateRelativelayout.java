package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with two states of its own for its drawables: checkable (state_checkable) while
 * the owning list lets its rows show as checked, and the focus state (state_focused) that a list
 * container sets while it holds the D-pad focus.
 */
public class MRCustomStateRelativelayout extends RelativeLayout {
    private static final int[] CHECKABLE_STATE = { android.R.attr.state_checkable };
    private static final int[] FOCUSED_STATE = { android.R.attr.state_focused };

    private boolean checkable = false;
    private boolean stateFocused = false;

    public MRCustomStateRelativelayout(Context context) {
        super(context);
    }

    public MRCustomStateRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRCustomStateRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setCheckable(boolean checkable) {
        if (this.checkable != checkable) {
            this.checkable = checkable;
            refreshDrawableState();
        }
    }

    public void setFocusState(boolean focused) {
        if (this.stateFocused != focused) {
            this.stateFocused = focused;
            refreshDrawableState();
        }
    }

    public final boolean isStateFocused() {
        return this.stateFocused;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 2);
        if (this.checkable) {
            mergeDrawableStates(state, CHECKABLE_STATE);
        }
        if (this.stateFocused) {
            mergeDrawableStates(state, FOCUSED_STATE);
        }
        return state;
    }
}
