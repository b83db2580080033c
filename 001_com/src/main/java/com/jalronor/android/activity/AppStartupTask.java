/*
 * Runs a fixed sequence of startup work for the root activity, but only while that activity is not
 * destroyed. It clears the upgrade-next flag, refreshes settings and IP info, reads screen size
 * and UI resource version, touches the image cache path and the channel manager, fetches user info
 * and sends pending ad logs.
 */
package com.jalronor.android.activity;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.UserAccount;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LiveChannelManager;

final class AppStartupTask implements Runnable {
  final RootActivityReadyRunnable owner;

  AppStartupTask(RootActivityReadyRunnable o) {
    this.owner = o;
  }

  @Override
  public final void run() {
    if (!this.owner.activity.isDestoryed()) {
      AppConfig.setConfig("config_upgrade_next", String.valueOf(false));
      AppConfig.refreshSettings();
      AppConfig.refreshIpInfo();
      AppStartupHelper.getScreenShortSide();
      AppStartupHelper.checkUiResVersion();
      CacheManager.getCacheFilePath("test", CacheType.Image);
      LiveChannelManager.getInstance();
      UserAccount.fetchUserInfo(null);
      MoliLogHelper.sendPendingAdLogs();
    }
  }
}
