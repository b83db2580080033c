/*
 * Writes a diagnosis dump string to a new file under the app log path, then uploads that same file
 * through the log helper's uploadFile.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.config.AppConfig;

import java.io.File;

final class DiagnosisDumpSaver implements Runnable {
  final NetworkTestActivity activity;
  final String libDumpInfo;

  DiagnosisDumpSaver(NetworkTestActivity paramNetworkTestActivity, String paramString) {
    this.activity = paramNetworkTestActivity;
    this.libDumpInfo = paramString;
  }

  @Override
  public void run() {
    // Each file is named diagnosis_<uuid>_<millis>.dmp, so the millisecond timestamp keeps dumps
    // from different runs apart.
    String saveDumpFile = Utility.combinePath(AppConfig.getAppLogPath(),
        String.format("diagnosis_%s_%s.dmp", AppConfig.getMyUUID(), String.valueOf(System.currentTimeMillis())));
    Utility.saveFile(saveDumpFile, libDumpInfo);
    MoliLogHelper.uploadFile(new File(saveDumpFile));
  }
}
