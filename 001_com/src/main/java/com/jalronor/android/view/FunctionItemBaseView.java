package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

/**
 * Row of the function, category and channel lists. Besides the checkable and focus states it
 * marks the row chosen in touch mode (selected), the entry in use (activated) and the list's edit
 * mode (state_active).
 */
public class FunctionItemBaseView extends MRCustomStateRelativelayout {
    private static final int[] EDITABLE_STATE = { android.R.attr.state_active };

    private boolean editable = false;

    public FunctionItemBaseView(Context context) {
        super(context);
    }

    public FunctionItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionItemBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Touch mode shows no list selection, so the adapter marks the chosen row itself.
     */
    public final void setItemSelected(boolean selected) {
        setSelected(selected);
    }

    public final void setCurrent(boolean current) {
        setActivated(current);
    }

    public final void setEditable(boolean editable) {
        if (this.editable != editable) {
            this.editable = editable;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (this.editable) {
            mergeDrawableStates(state, EDITABLE_STATE);
        }
        return state;
    }
}
