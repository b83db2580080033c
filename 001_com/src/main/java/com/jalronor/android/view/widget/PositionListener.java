/*
 * Callback that receives an int position through onPositionChanged.
 */
package com.jalronor.android.view.widget;

public interface PositionListener {
    void onPositionChanged(int position);
}
