/*
 * Runnable that saves device info through MoliStatHelper when it runs.
 */
package com.jalronor.android;

final class CacheCleanupTask2 implements Runnable {
    CacheCleanupTask2() {
    }

    @Override
    public final void run() {
        MoliStatHelper.saveDeviceInfo();
    }
}
