/*
 * Callback interface with a single no-argument onAction method.
 */
package com.jalronor.android.view.widget;

public interface ActionListener {
    void onAction();
}
