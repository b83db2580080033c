/*
 * Callback that receives a new width and height as ints.
 */
package com.jalronor.android.view.widget;

public interface SizeListener {
    void onSizeChanged(int w, int h);
}
