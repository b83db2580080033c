package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with states of its own for its text colours and background: current (state_activated)
 * marks the entry in use, the focused state (state_focused) marks the entry holding the list's
 * focus, and the custom state (state_checked) is a mark the owner sets freely.
 */
public class MRCustomStateTextView extends TextView {
    private static final int[] FOCUSED_STATE = { android.R.attr.state_focused };
    private static final int[] CUSTOM_STATE = { android.R.attr.state_checked };

    private boolean focusedState = false;
    private boolean customState = false;

    public MRCustomStateTextView(Context context) {
        super(context);
    }

    public MRCustomStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRCustomStateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setCurrent(boolean current) {
        setActivated(current);
    }

    public final void setFocusedState(boolean focused) {
        if (this.focusedState != focused) {
            this.focusedState = focused;
            refreshDrawableState();
        }
    }

    public final void setCustomState(boolean state) {
        if (this.customState != state) {
            this.customState = state;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 2);
        if (this.focusedState) {
            mergeDrawableStates(state, FOCUSED_STATE);
        }
        if (this.customState) {
            mergeDrawableStates(state, CUSTOM_STATE);
        }
        return state;
    }
}
