/*
 * Receives a selected value and reports whether its owner is showing.
 */
package com.jalronor.android.view;

public interface SelectionListener {
    public abstract void onSelect(int i);

    public abstract boolean isShowing();
}
