package com.jalronor.android.view;

/**
 * The menu's selection callback (SelectionListener of this package) under a name that does not
 * clash with widget.SelectionListener, for a class that implements both.
 */
public interface MenuSelectionListener extends SelectionListener {
}
