/*
 * UI-thread follow-up to ClearCacheTask: it puts the recomputed cache-size row into the settings
 * list and confirms the clear with a toast.
 */
package com.jalronor.android;

import android.widget.BaseAdapter;

import com.jalronor.android.activity.SettingActivity;
import com.jalronor.android.adapter.FunctionItemAdapter;
import com.jalronor.android.model.FunctionItemData;

final class ClearCacheResultTask implements Runnable {
    final FunctionItemData item;
    final ClearCacheTask task;

    ClearCacheResultTask(ClearCacheTask clearCacheTask, FunctionItemData functionItemData) {
        this.task = clearCacheTask;
        this.item = functionItemData;
    }

    public final void run() {
        // The task's activity is cast to SettingActivity, so this assumes it was posted from the
        // settings screen. A missing list, or an adapter of another type, skips the row update but
        // the toast still shows.
        if (this.task.activity != null) {
            if (((SettingActivity) this.task.activity).listView != null) {
                BaseAdapter adapter = ((SettingActivity) this.task.activity).listView.getAdapter();
                if (adapter != null && (adapter instanceof FunctionItemAdapter)) {
                    ((FunctionItemAdapter) adapter).updateItem(this.item);
                }
            }
            this.task.activity.showToast(this.task.activity.getString(R.string.clear_preplay_done), 80);
        }
    }
}
