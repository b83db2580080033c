/*
 * Interface with no methods, held by RecycleBin as recycleListener.
 */
package com.jalronor.android.view.widget;

public interface RecycleListener {
}
