// Stand-in for the SmartBar support check (com.device.smartbar.util), a bottom action bar that only
// some devices have: a plain stand-in, not the real library. The devices this runs on have none,
// so it says unsupported.
package com.device.smartbar.util;

public final class SmartBarSupport {
    private SmartBarSupport() {
    }

    public static boolean hasSmartBar() {
        return false;
    }

    public static boolean isSupported() {
        return hasSmartBar();
    }
}
