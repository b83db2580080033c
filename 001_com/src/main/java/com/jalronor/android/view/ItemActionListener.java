/*
 * Receives an item action code with optional data; FunctionItemTimeoutTask sends 5030.
 */
package com.jalronor.android.view;

public interface ItemActionListener {
    public abstract void onItemAction(int action, Object data);
}
