package com.jalronor.android.view.widget;

/**
 * Receives MRScrollView's vertical scroll offset through onSelected while it scrolls.
 */
public interface OnScrollOffsetListener extends SelectionListener {
}
