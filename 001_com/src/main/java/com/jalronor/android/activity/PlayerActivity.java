/*
 * Hosts full-screen video playback. onCreate builds a PlayerManager over the player view, wires it
 * into the PlayerController and gives it play data from the intent or PlayerLauncher, finishing at
 * once if no playlist results. Key events go first to the player UI plugin, then the cache
 * manager, then the controller, and each lifecycle callback notifies the plugin before the base
 * call. onStart starts or restores the player, onPause either keeps it playing in the background
 * or pauses it, and the back key needs two presses to leave.
 */
package com.jalronor.android.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;

import com.belnovio.android.plugin.BaseUIPlugin;
import com.belnovio.android.plugin.IPlayerUIPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.UIPluginManager;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.PlayerLauncher;
import com.jalronor.android.R;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerHost;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.player.PlayerView;

import java.util.Timer;

public class PlayerActivity
  extends MRBaseActivity
  implements PlayerHost
{
  PlayerManager playerPresenter;
  int seekPosition = 0;
  private PlayerController playerController;
  /**
   * Set in onCreate and cleared in onDestroy; it is null when no player screen exists and is
   * overwritten if a second one is created.
   */
  private static PlayerActivity instance;

  public static PlayerActivity getInstance() {
    return instance;
  }

  @Override
  public final void onPlayEnd()
  {

    // A plugin that returns true from onPlayerEnd takes over; otherwise the list-complete notice
    // is sent and the screen closes.
    IPlayerUIPlugin uiplugin = PluginFactory.single().getPlayerUIPlugin();
    boolean result = false;
    if (uiplugin != null) {
      result = uiplugin.onPlayerEnd();
    }
    if (!result) {
      ObserverManager.getInstance().notify("notify_fliptopic_playwebvideolist_complete", null, null);
      finish();
    }
  }
  @Override
  public final boolean isShowing()
  {
    return true;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // The first of plugin, cache manager and controller that reports the event handled consumes
    // it, so the later ones never see it.
    BaseUIPlugin uiplugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
    if ((uiplugin != null) && (uiplugin.handleKeyEvent(event))) {
      return true;
    }
    if ((this.playerPresenter != null) &&
      (this.playerPresenter.getCacheManager() != null) && (this.playerPresenter.getCacheManager().onKeyEvent(event))) {
      return true;
    }
    if ((this.playerController != null) && (this.playerController.handleKeyEvent(event))) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  public final PlayerController getPlayerController()
  {
    return this.playerController;
  }

  /**
   * Closes the player, saving the play history, before the page is closed from outside.
   */
  public final void stopPlayback()
  {
    if (this.playerPresenter != null) {
      PlayerManager.closePlayerAndSave(this.playerPresenter);
    }
  }

  @Override
  public void finish()
  {
    super.finish();
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    Utility.LogD("Trace", "PlayerActivity onCreate");
    instance = this;
    super.onCreate(savedInstanceState);
    try
    {
      this.sdkVersion = Build.VERSION.SDK_INT;
      // Above API 8 the screen is locked to sensor landscape (value 6); any failure keeps the
      // default orientation.
      if (this.sdkVersion > 8)
      {

        setRequestedOrientation(6);
      }
    }
    catch (Exception e) {
    }
    // 1024 is FLAG_FULLSCREEN and 128 is FLAG_KEEP_SCREEN_ON, each set with its own mask.
    getWindow().setFlags(1024, 1024);
    getWindow().setFlags(128, 128);
    Utility.LogD("Trace", "PlayerActivity setContentView");
    setContentView(R.layout.player);
    this.playerPresenter = new PlayerManager(this, this, (PlayerView)findViewById(R.id.player_video));
    this.playerController = ((PlayerController)findViewById(R.id.player_controller));
    this.playerController.setPlayerManager(this.playerPresenter);

    // Queues the no-data text with arg1 80 on the controller; postMessageDelayed decides how it is
    // shown.
    Message msg = Message.obtain();
    msg.arg1 = 80;
    msg.obj = getString(R.string.player_controller_nodata);
    this.playerController.postMessageDelayed(msg);

    Bundle bundle = getIntent().getExtras();
    Object playData = null;
    // A PlayItem extra wins; otherwise the target stored in PlayerLauncher is used.
    if ((bundle != null) && (bundle.containsKey("PlayItem"))) {
      playData = bundle.getSerializable("PlayItem");
    }
    else {
      playData = PlayerLauncher.getInstance().getPlayTarget();
    }
    if (this.playerPresenter != null) {
      this.playerPresenter.setPlayData(playData, this.playerController);
    }
    // With no playlist the activity finishes and returns, skipping the notifications and the
    // plugin's onActivityCreate.
    if (!this.playerPresenter.hasPlayList()) {
      finish();
      return;
    }
    // Restores the position saved by onSaveInstanceState when the activity is recreated.
    if (savedInstanceState != null) {
      this.playerPresenter.setPosition(savedInstanceState.getInt("position"));
    }

    ObserverManager.getInstance().notify("notify_suspendrefreshmediainfothread", null, null);

    ObserverManager.getInstance().notify("notify_activityend_fromouter", null, null);
    Utility.LogD("Trace", "PlayerActivity onCreate completed");
    BaseUIPlugin uiplugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
    if (uiplugin != null)
      uiplugin.onActivityCreate(this);
  }

  @Override
  protected void onDestroy()
  {
    // The plugin is told first; then the controller reference is dropped and the presenter is
    // marked changed and released before the end notifications.
    BaseUIPlugin uiplugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
    if (uiplugin != null) {
      uiplugin.onActivityDestory();
    }
    if (this.playerController != null) {
      PlayerController.noop();
      this.playerController = null;
    }
    if (this.playerPresenter != null) {
      this.playerPresenter.markPlaylistChanged();
      this.playerPresenter.release();
      this.playerPresenter = null;
    }
    Utility.LogD("Trace", "PlayerActivity onDestroy");

    ObserverManager.getInstance().notify("notify_playactivity_end", null, null);

    ObserverManager.getInstance().notify("notify_activityend_fromouter", null, null);
    // Cleared before super.onDestroy, so getInstance returns null for the rest of teardown.
    instance = null;
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean key_handled = true;

    Utility.LogD("Trace", String.format("PlayerActivity onKeyDown %d %d", new Object[] {
      Integer.valueOf(event.getKeyCode()), Integer.valueOf(event.getAction()) }));

    // Key codes are Android KeyEvent values: 84 search, 24 and 25 volume up and down, 164 volume
    // mute, 79 headset hook, 85 play/pause, 87 next, 88 previous, 4 back, 82 menu.
    switch (keyCode) {
    case 84:
    	break;
    // Volume keys post their player runnable 10 ms later and still pass the key to the base
    // handler, returning its result.
    case 24:
      if (handler != null) {
        handler.postDelayed(new PlayerResetRunnable(this), 10L);
      }
      key_handled = super.onKeyDown(keyCode, event);
      return key_handled;
    case 25:
      if (handler != null) {
        handler.postDelayed(new PlayerReleaseRunnable(this), 10L);
      }
      key_handled = super.onKeyDown(keyCode, event);
      return key_handled;
    case 164:
      if (handler != null) {
        handler.postDelayed(new PlayerRefreshRunnable(this), 10L);
      }
      key_handled = super.onKeyDown(keyCode, event);
      return key_handled;
    // Play/pause toggles: a playing controller gets action 1001, otherwise 1000.
    case 79:
    case 85:
      if (playerController != null) {
        if (playerController.isPlaying())
          playerController.onItemAction(1001, null);
        else {
          playerController.onItemAction(1000, null);
        }
      }
      break;
    case 87:
      if (playerController != null) {
        playerController.onItemAction(1005, Boolean.valueOf(true));
      }
      break;
    // Previous sends action 1004 twice, first with false and then with true.
    case 88:
      if (playerController != null) {
        playerController.onItemAction(1004, Boolean.valueOf(false));
        playerController.onItemAction(1004, Boolean.valueOf(true));
      }
      break;
    // Back and menu are consumed on key-down without the base handler; onKeyUp acts on them.
    case 4:
    case 82:
      return key_handled;
    default:
      key_handled = super.onKeyDown(keyCode, event);
    }


    return key_handled;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    boolean key_handled = true;


    switch (keyCode) {
    case 4:
      BaseUIPlugin uiplugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
      // Each check below returns true and stops here: a plugin or controller that handles back, a
      // missing controller or handler, a finishing activity, or a plugin that will finish the
      // activity itself.
      if ((uiplugin != null) && (uiplugin.onBackPressed())) {
        return true;
      }
      if ((this.playerController == null) || (this.playerController.handleBack())) {
        return true;
      }
      if (handler == null) {
        return true;
      }
      if (this.isFinishing())
        return true;
      if ((uiplugin != null) && (uiplugin.willActivityFinish())) {
        return true;
      }
      // a second back press before the timer resets the flag leaves the player
      handler.removeCallbacks(this.exitRunnable);
      // First press: shows the back-pending toast at gravity 80 (Gravity.BOTTOM) and starts a
      // daemon Timer that runs PlayerTimerTask after 2100 ms.
      if (!this.backPending) {
        this.backPending = true;
        showToast(getString(R.string.player_back_pending), 80);
        Timer timer = new Timer(true);
        timer.schedule(new PlayerTimerTask(this), 2100L);
      } else {
        // Second press: hides the pending toast and posts exitRunnable, which was removed just
        // above, so it is queued only once.
        if (this.toast != null) {
          this.toast.cancel();
          this.toast = null;
        }
        handler.post(this.exitRunnable);
      }
      break;
    // Menu key-up goes to the controller; the options menu itself is suppressed by onMenuOpened.
    case 82:
      if (this.playerController != null)
        this.playerController.handleMenu();
      break;
    default:
      key_handled = super.onKeyUp(keyCode, event);
      break;
    }

    return key_handled;
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu)
  {
    return false;
  }

  @Override
  protected void onPause()
  {
    BaseUIPlugin uiplugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
    if (uiplugin != null) {
      uiplugin.onActivityPause();
    }
    super.onPause();
    Utility.LogD("Trace", "PlayerActivity onPause");
    // Only a live, non-finishing player is touched: it keeps playing when the controller allows
    // background play, and otherwise it is paused.
    if ((this.playerPresenter != null) && (!this.playerPresenter.isDestroyed()) && (!isFinishing()))
      if ((this.playerController != null) && (this.playerController.canPlayInBackground()))
        this.playerPresenter.setBackgroundPlay();
      else
        this.playerPresenter.setPausedState(false);
  }

  @Override
  protected void onRestart()
  {
    BaseUIPlugin uiplugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
    if (uiplugin != null) {
      uiplugin.onActivityRestart();
    }
    Utility.LogD("Trace", "PlayerActivity onRestart");
    super.onRestart();
  }

  @Override
  protected void onResume() {
    BaseUIPlugin uiplugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
    if (uiplugin != null) {
      uiplugin.onActivityResume();
    }
    super.onResume();
    Utility.LogD("Trace", "PlayerActivity onResume");
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    Utility.LogD("Trace", "PlayerActivity onSaveInstanceState");
    // The position is saved only when a player exists; onCreate reads it back under the same key.
    if ((this.playerPresenter != null) && (this.playerPresenter.hasPlayer()))
      outState.putInt("position", this.playerPresenter.getPosition());
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onStart()
  {
    BaseUIPlugin uiplugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
    if (uiplugin != null) {
      uiplugin.onActivityStart();
    }
    super.onStart();
    Utility.LogD("Trace", "PlayerActivity onStart");
    if (this.playerPresenter != null) {
      // If a player exists and background play is allowed, the existing player is restored;
      // otherwise a start is attempted, and a NullPointerException is only printed.
      if ((this.playerPresenter != null) && (this.playerPresenter.hasPlayer()) && (this.playerController != null) && (this.playerController.canPlayInBackground())) {
        if (this.playerPresenter != null) {
          this.playerPresenter.restorePlayer();
          Utility.LogD("Trace", "PlayerActivity onStart1");
        }
      }
      else
        try {
          this.playerPresenter.startPlayer();
        }
        catch (NullPointerException e) {
          e.printStackTrace();
        }
    }
  }

  @Override
  protected void onStop()
  {
    BaseUIPlugin uiplugin = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
    if (uiplugin != null) {
      uiplugin.onActivityStop();
    }
    super.onStop();
    Utility.LogD("Trace", "PlayerActivity onStop");
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return super.onTouchEvent(event);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    Utility.LogD("Trace", "PlayerActivity onWindowFocusChanged");
    super.onWindowFocusChanged(hasFocus);
    // Regaining window focus resumes the presenter.
    if ((hasFocus) && (this.playerPresenter != null))
      this.playerPresenter.resume();
  }

  int sdkVersion;
  /**
   * Runs PlayerFinishRunnable; it is kept as one instance so that removeCallbacks in onKeyUp can
   * find it.
   */
  private Runnable exitRunnable = new PlayerFinishRunnable(this);

  boolean exitRequested = false;
  /**
   * True from the first back press until it is reset; a back press while it is true leaves the
   * player.
   */
  boolean backPending = false;

}
