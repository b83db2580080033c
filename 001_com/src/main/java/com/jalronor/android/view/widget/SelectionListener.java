/*
 * Callback that receives the selected position as an int.
 */
package com.jalronor.android.view.widget;

public interface SelectionListener {
    void onSelected(int position);
}
