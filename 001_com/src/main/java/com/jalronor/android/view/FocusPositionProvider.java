/*
 * Contract for views that report their focus point, focus index and item count, and can take
 * focus.
 */
package com.jalronor.android.view;

import android.graphics.Point;

public interface FocusPositionProvider {
    Point getFocusPosition();
    int getFocusIndex();
    int getItemCount();
    boolean requestFocus();
}
