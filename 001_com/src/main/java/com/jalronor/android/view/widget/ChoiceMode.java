/*
 * Three selection modes: no choice, one item, or several items.
 */
package com.jalronor.android.view.widget;

public enum ChoiceMode {
    NONE,
    SINGLE,
    MULTIPLE
}
