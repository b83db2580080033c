/*
 * Sends one "Alive" analytics event through CacheCleaner, using the current context and carrying
 * the current app type's enum name under the "appType" key.
 */
package com.jalronor.android;

import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.Utility;

import java.util.HashMap;

final class AliveReportTask implements Runnable {
    AliveReportTask() {
    }

    @Override
    public final void run() {
        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("appType", Utility.getAppType().name());
        CacheCleaner.reportEventWithParams(Utility.getCurrentContext(), "Alive", eventData);
    }
}
