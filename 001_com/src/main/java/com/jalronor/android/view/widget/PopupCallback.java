/*
 * Empty marker interface that PopupPanel uses as its listener type.
 */
package com.jalronor.android.view.widget;

public interface PopupCallback {
}
