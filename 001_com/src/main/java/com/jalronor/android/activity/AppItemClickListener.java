/*
 * Handles a tap on a row of the activity's app list by looking up the AppInfo at the tapped
 * position and starting it with the activity as context.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.AppInfo;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final LocalAppActivity activity;

    AppItemClickListener(LocalAppActivity localAppActivity) {
        this.activity = localAppActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // If the list view is gone or the row holds no item, the tap does nothing.
        if (this.activity.appList != null) {
            AppInfo appInfo = (AppInfo) this.activity.appList.getItem(i);
            if (appInfo != null) {
                appInfo.start(this.activity);
            }
        }
    }
}
