/*
 * Replays the URL logs that sendLogNow saved to the ad log folder, one URL per file, deleting each
 * file once its URL is sent.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.io.File;

final class SendAdLogsTask implements Runnable {
    public final void run() {
        int countFailed = 0;
        if (!Utility.checkRealNetwork()) {
            return;
        }
        File file = new File(AppConfig.getAdLogFolder());
        if (file.exists()) {
            String[] fileList = file.list();
            if (fileList == null || fileList.length == 0) {
                return;
            }
            for (String fileName : fileList) {
                String filePath = Utility.combinePath(file.getAbsolutePath(), fileName);
                String saveLog = Utility.readFile(filePath);
                // An empty file counts as sent and is deleted; a failed URL keeps its file for a
                // later run.
                if (!Utility.stringIsEmpty(saveLog) && !HttpRequest.checkHttpConnected(saveLog)) {
                    Utility.LogD("MoliAdLog", "sendLogFail: " + saveLog);
                    // give up after more than three failures
                    if (++countFailed > 3) {
                        return;
                    }
                }
                else {
                    Utility.LogD("MoliAdLog", "sendLogSuccess: " + saveLog);
                    Utility.deleteFile(new File(filePath));
                }
            }
        }
    }
}
