/*
 * Sends each non-empty URL in the list, in order, on one background thread, always with the app
 * arguments appended; sendLogNow saves any that fail for later replay.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;

final class SendLogListTask implements Runnable {
    final ArrayList<String> logs;
    final boolean addParameters;
    
    SendLogListTask(ArrayList<String> logs) {
        this.logs = logs;
        this.addParameters = true;
    }
    
    public final void run() {
        for (String log : logs) {
            if (!Utility.stringIsEmpty(log)) {
                MoliLogHelper.sendLogNow(log, addParameters);
            }
        }
    }
}
