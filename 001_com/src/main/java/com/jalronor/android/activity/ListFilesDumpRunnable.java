/*
 * Writes a text report of device info, the title text and every listed path, each ending in CRLF,
 * to a .dmp file in the app log folder. It then uploads that file, dismisses the loading indicator
 * and shows a success toast. ListFilesUploadClickListener runs it in the background.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;

import android.widget.Adapter;
import android.widget.TextView;

import java.io.File;

final class ListFilesDumpRunnable implements Runnable {
    final ListFilesUploadClickListener listener;

    ListFilesDumpRunnable(ListFilesUploadClickListener listFilesUploadClickListener) {
        this.listener = listFilesUploadClickListener;
    }

    @Override
    public final void run() {
        StringBuilder stringBuilder = new StringBuilder();
        ListFilesActivity listFilesActivity = this.listener.activity;
        TextView titleText = listFilesActivity.titleText;
        Adapter fileAdapter = listFilesActivity.fileAdapter;
        // Without the title view or adapter there is nothing to report, so only the loading
        // indicator is dismissed.
        if (titleText == null || fileAdapter == null) {
            listFilesActivity.dismissLoadingDelayed();
            return;
        }
        stringBuilder.append(ListFilesActivity.buildDeviceInfo() + "\r\n");
        stringBuilder.append(titleText.getText().toString() + "\r\n");
        for (int i = 0; i < fileAdapter.getCount(); i++) {
            String str = (String) fileAdapter.getItem(i);
            // Null adapter items are skipped rather than written out.
            if (str != null) {
                stringBuilder.append(str + "\r\n");
            }
        }
        String str2 = stringBuilder.toString();
        // The file name is listfiles_<uuid>_<millis>.dmp from the device UUID and the current
        // time. Dumps made in different milliseconds therefore do not overwrite each other.
        String path = Utility.combinePath(AppConfig.getAppLogPath(), String.format("listfiles_%s_%s.dmp", new Object[]{AppConfig.getMyUUID(), String.valueOf(System.currentTimeMillis())}));
        Utility.saveFile(path, str2);
        MoliLogHelper.uploadFile(new File(path));
        this.listener.activity.dismissLoadingDelayed();
        this.listener.activity.showToast(this.listener.activity.getString(R.string.feedback_success), 80);
    }
}
