/*
 * Handles a back press on the root activity: when a scene type is set and BackToTab does not take
 * the press, a quit dialog is shown on the UI thread.
 */
package com.jalronor.android.activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.scene.SceneManager;

final class BackPressTask implements Runnable {
  final Cocos2dRootActivity activity;

  BackPressTask(Cocos2dRootActivity a) {
    this.activity = a;
  }

  @Override
  public final void run() {
    if (!SceneManager.shared.isSceneTypeUnset() && !this.activity.BackToTab()) {
      Utility.runInUIThread(new ShowQuitDialogTask(this));
    }
  }
}
