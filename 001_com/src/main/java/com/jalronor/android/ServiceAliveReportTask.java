/*
 * Runnable that reports a ServiceAlive event through CacheCleaner, with the enum name of the
 * current app type as its only parameter.
 */
package com.jalronor.android;

import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

final class ServiceAliveReportTask implements Runnable {
    ServiceAliveReportTask() {
    }

    public final void run() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appType", Utility.getAppType().name());
        CacheCleaner.reportEventWithParams(Utility.getContext(), "ServiceAlive", map);
    }
}
