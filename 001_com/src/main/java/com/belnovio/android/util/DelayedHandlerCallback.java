/*
 * Interface with no methods, held privately by DelayedHandler.
 */
package com.belnovio.android.util;

public interface DelayedHandlerCallback {
    
}
