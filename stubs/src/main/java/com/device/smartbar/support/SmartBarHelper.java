// Stand-in for the SmartBar helper under its other package (com.device.smartbar.support): a plain
// stand-in, not the real library. It does what com.device.smartbar.util.SmartBarHelper does.
package com.device.smartbar.support;

import android.view.Window;

public final class SmartBarHelper {
    private SmartBarHelper() {
    }

    public static void setup(Window window) {
        com.device.smartbar.util.SmartBarHelper.applyToWindow(window);
    }
}
