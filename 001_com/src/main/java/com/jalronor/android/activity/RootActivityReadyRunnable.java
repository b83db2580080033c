/*
 * Finishes root activity startup. It stores today's date string in shared preferences, records the
 * startup state, syncs favorites and starts a background startup task. It then shows the index
 * scene with the launch intent's extras and starts library updates. The activity can be destroyed
 * while this runs, so it checks at the start, again before the startup task and again before the
 * scene is pushed.
 */
package com.jalronor.android.activity;

import android.content.Intent;

import com.belnovio.android.util.SharedPrefs;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.LibManager;
import com.jalronor.android.model.AppState;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.scene.IndexScene;
import com.jalronor.android.scene.SceneManager;

final class RootActivityReadyRunnable implements Runnable {
  final Cocos2dRootActivity activity;

  RootActivityReadyRunnable(Cocos2dRootActivity paramCocos2dRootActivity) {
    this.activity = paramCocos2dRootActivity;
  }

  @Override
  public void run() {
    if (activity.isDestoryed())
      return;
    SharedPrefs.putString(activity.getApplicationContext(), "shared_jalronor", "key_umeng_resumed",
        AppStartupHelper.getTodayDateString());

    AppStartupHelper.prepareApp();
    MoliStatHelper.recordTypedEvent("AppState", AppStartupHelper.initialState.name());

    // The Start and End states surround the favorites sync and the launch of the startup task.
    // They do not cover the task itself, which runs asynchronously.
    AppStartupHelper.setAppState(AppState.RootActivity_Ready_Start);

    if (activity._helper != null) {
      activity._helper.syncFavorites(WebVideoContext.shareInstance);
    }
    if (activity.isDestoryed())
      return;

    Utility.runInBackgroundAsync(new AppStartupTask(this));
    AppStartupHelper.setAppState(AppState.RootActivity_Ready_End);

    Utility.LogD("my", "duration = " + (System.currentTimeMillis() - activity._indexStartTime));

    if (activity.isDestoryed())
      return;

    Intent intent = activity.getIntent();
    IndexScene indexScene = new IndexScene(activity, intent == null ? null : intent.getExtras());
    SceneManager.shared.pushSceneOnUiThread(indexScene, null, 0);

    LibManager.startUpdate();
  }
}
