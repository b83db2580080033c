/*
 * Interface with no methods, usable only as a type marker.
 */
package com.jalronor.android.view.widget;

public interface WidgetMarker {
}
