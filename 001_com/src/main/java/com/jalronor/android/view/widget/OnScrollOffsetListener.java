package com.jalronor.android.view.widget;

public interface OnScrollOffsetListener extends SelectionListener {
}
