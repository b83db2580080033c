package com.jalronor.android.view;

public interface MenuSelectionListener extends SelectionListener {
}
