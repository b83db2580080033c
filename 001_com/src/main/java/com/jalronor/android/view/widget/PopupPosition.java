/*
 * Placement choices that PopupPanel maps to content layout rules and window gravity.
 */
package com.jalronor.android.view.widget;

public enum PopupPosition {
    Bottom,
    Center,
    Right,
    CenterDropDownView,
    CenterWrapContent,
    HeightWrapContentBottom
}
