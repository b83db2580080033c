// Stand-in for the SmartBar helper (com.device.smartbar.util): a plain stand-in, not the real
// library. A SmartBar shows the window's action bar split off at the bottom, so that is what it
// asks of the window; callers only come here when SmartBarSupport says the device has one.
package com.device.smartbar.util;

import android.content.pm.ActivityInfo;
import android.view.Window;

public final class SmartBarHelper {
    private SmartBarHelper() {
    }

    public static void applyToWindow(Window window) {
        window.setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
    }
}
