// Stand-in for the SmartBar support check under its other package (com.device.smartbar.support):
// a plain stand-in, not the real library. It answers as com.device.smartbar.util.SmartBarSupport.
package com.device.smartbar.support;

public final class SmartBarSupport {
    private SmartBarSupport() {
    }

    public static boolean isSupported() {
        return com.device.smartbar.util.SmartBarSupport.isSupported();
    }
}
