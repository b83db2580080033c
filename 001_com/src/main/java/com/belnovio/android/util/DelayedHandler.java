/*
 * Handler subclass that adds only a private pending task and a callback field.
 */
package com.belnovio.android.util;

import android.os.Handler;

public class DelayedHandler extends Handler {
    
    private Runnable pendingTask = null;
    private DelayedHandlerCallback callback = null;
}
