/*
 * Receives a changed text string through a single callback.
 */
package com.jalronor.android.view;

public interface TextCallback {
    public abstract void onTextChanged(String s);
}
