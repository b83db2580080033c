package com.jalronor.android.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One installed package as the local app list shows it: label, icon and how it is started.
 */
public class AppInfo {
    public String appName;
    public Drawable appIcon;
    public String packageName;
    public boolean isSystemApp;
    /** True when the package has no launcher entry, so it cannot be opened from the list. */
    public boolean isService;
    private Intent launchIntent;

    public AppInfo(final PackageManager packageManager, final PackageInfo packageInfo) {
        this.packageName = packageInfo.packageName;
        final ApplicationInfo appInfo = packageInfo.applicationInfo;
        if (appInfo != null) {
            this.appName = appInfo.loadLabel(packageManager).toString();
            this.appIcon = appInfo.loadIcon(packageManager);
            this.isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        }
        this.launchIntent = packageManager.getLaunchIntentForPackage(this.packageName);
        this.isService = this.launchIntent == null;
    }

    public final void start(final Context context) {
        if (context == null || this.launchIntent == null)
            return;
        final Intent intent = new Intent(this.launchIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
