/*
 * Builds the list of installed user apps for the LocalAppActivity. Each package the PackageManager
 * reports is wrapped in an AppInfo, and only those passing the filter are kept. The result goes to
 * showAppList, which is called even with an empty list when no packages come back.
 */
package com.jalronor.android.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class InstalledAppsLoader implements Runnable {
    final LocalAppActivity activity;

    InstalledAppsLoader(LocalAppActivity localAppActivity) {
        this.activity = localAppActivity;
    }

    @Override
    public final void run() {
        ArrayList arrayList = new ArrayList();
        PackageManager packageManager = this.activity.getPackageManager();
        // Flag 0 requests basic package info with no extra sections.
        List installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages != null && installedPackages.size() > 0) {
            Iterator it = installedPackages.iterator();
            while (it.hasNext()) {
                AppInfo appInfo = new AppInfo(packageManager, (PackageInfo) it.next());
                // Only user apps, excluding this app itself
                if (!appInfo.isService && !appInfo.isSystemApp && !Utility.stringIsEmpty(appInfo.packageName) && !appInfo.packageName.equalsIgnoreCase(AppConfig.getPackageName())) {
                    arrayList.add(appInfo);
                }
            }
        }
        this.activity.showAppList(arrayList);
    }
}
