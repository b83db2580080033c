/*
 * Base activity shared by the app's screens. onCreate sets up app-wide state, reads the "isRoot"
 * extra and creates the DelayedHandler that most helpers post through. onDestroy clears that
 * handler and sets it to null, so later posts through the helpers are skipped. A full-screen
 * PopupWindow serves as a loading overlay; popupWindow is null whenever no overlay exists.
 * onResume and onPause pair the WebVideoContext observer registration, cache-cleaner sessions and
 * tracker calls and keep the active flag, and finish also closes the Cocos2d root when this
 * activity was opened as root.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieSyncManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.device.smartbar.support.SmartBarHelper;
import com.device.smartbar.support.SmartBarSupport;
import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.CacheCleaner;
import com.belnovio.android.util.DelayedHandler;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppContentProvider;
import com.jalronor.android.AppTracker;
import com.jalronor.android.JalroNorApp;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.CurrentWebVideoObserver;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.scene.SceneManager;
import com.umeng.message.PushAgent;

public class MRBaseActivity
  extends FragmentActivity
  implements CurrentWebVideoObserver
{
  /**
   * Created in onCreate and set to null in onDestroy; every helper below checks it for null, so
   * calls before onCreate or after onDestroy do nothing.
   */
  public DelayedHandler handler;
  PopupWindow popupWindow;
  private boolean destroyed = false;
  /**
   * Set from the "isRoot" extra when its value parses to 1, cleared by onPause, onNewIntent and
   * clearRootFlag, and consumed by finish.
   */
  private boolean isRoot = false;
  // True from onResume to onPause, while the activity is in front.
  private boolean active = false;

  /**
   * Anchors the popup to the window's root view at full size and spins the loadingIcon view with a
   * linear, endlessly repeating rotation; a failure while showing is ignored and leaves
   * popupWindow set.
   */
  private void showLoading() {
    View contentView = findViewById(android.R.id.content).getRootView();
    if (contentView != null) {
      // The fullscreen system UI flag exists from API 14 on.
      if (Build.VERSION.SDK_INT >= 14) {
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
      }

      View loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null,
              false);
      popupWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
      popupWindow.setContentView(loadingView);
      try {
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setRepeatCount(Animation.INFINITE);
        loadingView.findViewById(R.id.loadingIcon).startAnimation(animation);
      }
      catch (Exception e) {
      }
    }
  }

  // Shows the loading popup, posting to the main thread when called from another thread.
  public final void showLoadingSafely() {
    // Skips when the activity is finishing or an overlay is already up, so repeated calls do not
    // stack popups.
    if (!(isFinishing() || isLoadingShowing())) {
      if (Looper.myLooper() != Looper.getMainLooper()) {
        if (handler != null)
          handler.postAtFrontOfQueue(new BaseActivityTask(this));
      } else {
        showLoading();
      }
    }
  }
  protected Toast toast;

  public final void dismissLoadingDelayed()
  {
    // With a handler the overlay is dismissed 100 ms later by a DialogDismisser; without one it is
    // dismissed at once.
    if (isLoadingShowing())
      if ((100L > 0L) && (handler != null))
        handler.postDelayed(new DialogDismisser(this), 100L);
      else
        dismissLoading();
  }

  public final void dismissLoading()
  {
    try {
      if (popupWindow != null) {
        popupWindow.dismiss();
        // Clearing the reference makes isLoadingShowing false and lets showLoading create a fresh
        // popup next time.
        popupWindow = null;
      }
    } catch (Exception e) {
    }
  }

  public final boolean isLoadingShowing() {
    return (popupWindow != null) && (popupWindow.isShowing());
  }

  /**
   * Empty hook for subclasses.
   */
  public void handleMessage(Message msg)
  {
  }

  public final void scheduleTimeout()
  {
    // Sends message code 27 once, 20000 ms (20 s) later; only onDestroy's removal of all messages
    // drops it here.
    if (handler != null)
      handler.sendEmptyMessageDelayed(27, 20000L);
  }

  public final void postEmptyMessage(int what)
  {
    if (handler != null)
      handler.sendEmptyMessage(what);
  }

  public final void postObjectMessage(Object msgObj)
  {
    if (handler != null) {
      Message msg = handler.obtainMessage();
      // Object messages always carry code 4, so receivers tell them apart by msg.obj.
      msg.what = 4;
      msg.obj = msgObj;
      handler.sendMessage(msg);
    }
  }

  public final void showToast(String msg, int gravity)
  {
    // The toast is created 10 ms later by a ToastShower run through the handler.
    if (handler != null)
      handler.postDelayed(new ToastShower(this, msg, gravity), 10L);
  }

  public final void clearRootFlag()
  {
    this.isRoot = false;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Only key-down plays the key sound, so a press and its release sound once; the event then
    // goes through normal dispatch.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      ((JalroNorApp)getApplication()).getAppComponent().playKeySound(event.getKeyCode());
    }
    return super.dispatchKeyEvent(event);
  }
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    View content = findViewById(android.R.id.content);
    // The root content not being in touch mode is passed on as the TV flag.
    if (content != null)
      Utility.fixIsTV(!content.isInTouchMode());
  }

  public final boolean isRoot()
  {
    return isRoot;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return super.onKeyUp(keyCode, event);
  }

  public final boolean isActivityDestroyed()
  {
    return this.destroyed;
  }

  public final boolean isActive()
  {
    return this.active;
  }

  @Override
  public void finish()
  {
    super.finish();
    // The flag is cleared before the Cocos2d part is finished, so this runs once; because onPause
    // also clears the flag, a finish after pausing skips it.
    if (this.isRoot) {
      this.isRoot = false;
      Cocos2dRootActivity rootActivity = SceneManager.shared.getRootActivity();
      if (rootActivity != null) {
        rootActivity.finishCocos2d();
      }
    }
  }

  @Override
  public void onCurrentWebVideoChanged(int url) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The default content provider is created by the first activity and reused by later ones, but
    // initialize runs for each new activity.
    if (BaseContentProvider.Default == null)
      BaseContentProvider.Default = new AppContentProvider();
    ((AppContentProvider)BaseContentProvider.Default).initialize(this);
    Utility.addContext(this);
    getWindow().setBackgroundDrawable(null);

    ( (JalroNorApp)getApplication()).getAppComponent()
        .setEnabled(AppConfig.getConfigBoolean("config_keytone",  true));
    AppTracker.onAppCreated(this);

    super.onCreate(savedInstanceState);

    // The SmartBar theme and setup apply only on API 11 or newer, when the device supports it and
    // config_smartbar_enable is not false.
    if ((Build.VERSION.SDK_INT >= 11) && (SmartBarSupport.isSupported()) && (AppConfig.getConfigBoolean("config_smartbar_enable", true)))
    {
      setTheme(R.style.BelnoVioTheme);
      SmartBarHelper.setup(getWindow());
    }
    final Intent intent = getIntent();
    if ((intent != null) && (intent.getExtras() != null)) {
      Object _isRoot = intent.getExtras().get("isRoot");
      // Any value that does not parse to 1 leaves this activity non-root.
      this.isRoot = (Utility.parseInt(_isRoot) == 1);
    }

    handler = new ActivityHandler(this);
    if (Utility.PUSH_ENABLED)
      PushAgent.getInstance(this).onAppStart();
    CookieSyncManager.createInstance(this);
  }

  @Override
  protected void onDestroy()
  {
    // Removing with a null token drops every pending callback and message; nulling the handler
    // then turns the helper methods into no-ops.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    dismissLoading();
    super.onDestroy();
    Utility.removeContext(this);
    this.destroyed = true;
  }

  @Override
  protected void onNewIntent(Intent newIntent) {
    // Reset first so an intent without the extra clears the root flag.
    this.isRoot = false;
    if ((newIntent != null) && (newIntent.getExtras() != null)) {
      Object _isRoot = newIntent.getExtras().get("isRoot");
      this.isRoot = (Utility.parseInt(_isRoot) == 1);
    }
    super.onNewIntent(newIntent);
  }

  @Override
  protected void onPause()
  {
    // Root status is not restored on resume; only onNewIntent can set it again.
    this.isRoot = false;
    this.active = false;
    AppTracker.onAppPaused(this);
    try
    {
      // Observer errors are ignored so pausing continues to super.onPause.
      WebVideoContext.shareInstance.unregisterObserver(this);
    }
    catch (Exception exception) {
    }
    super.onPause();
    CacheCleaner.endSession(this);
  }

  @Override
  protected void onResume()
  {
    try {
      WebVideoContext.shareInstance.registerObserver(this);
    }
    catch (Exception exception)
    {
    }
    super.onResume();
    // Set after super.onResume, so isActive is still false while that call runs.
    this.active = true;
    CacheCleaner.startSession(this);
    AppTracker.onAppResumed(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
  }
}
