/*
 * Single callback contract for objects that react when a timeout fires.
 */
package com.jalronor.android.view;

public interface Dismissable {
    public void onTimeout();
}
