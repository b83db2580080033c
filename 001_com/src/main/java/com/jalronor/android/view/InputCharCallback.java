/*
 * Callback for character input: delete one, input a sequence, or clear.
 */
package com.jalronor.android.view;

public interface InputCharCallback {

    public abstract void onDelete();

    public abstract void onInput(CharSequence str);

    public abstract void onClear();
}
