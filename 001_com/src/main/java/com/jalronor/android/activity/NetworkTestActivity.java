/*
 * Runs a network check screen. The StatusListener callbacks update the title, messages and icons
 * on the UI thread and append lines to logBuffer. When a finished run of six results has any
 * failure, the buffered log is prefixed with device and build details and saved in the background,
 * and every publish starts a new buffer. Setup is posted once the window is attached. Teardown
 * stops the animation, detaches the checker and clears the result list before the base onDestroy.
 */
package com.jalronor.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.player.CpuInfo;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.connectivity.NetworkChecker;
import com.jalronor.android.connectivity.StatusListener;

public class NetworkTestActivity
  extends MRBaseActivity
  implements StatusListener
{
  /**
   * Builds one line of comma-separated key=value pairs, such as "version=<name>, uuid=<id>,
   * os=<release>, device=android, ...", ending with CPU processor and feature fields read through
   * CpuInfo.
   */
  private static String buildSystemInfo()
  {
    String sysInfo = "version=" + Utility.getVersionName();
    sysInfo = sysInfo + ", uuid=" + BaseSetting.getMyUUID();
    sysInfo = sysInfo + ", os=" + Build.VERSION.RELEASE;
    sysInfo = sysInfo + ", device=android";
    sysInfo = sysInfo + ", deviceid=" + BaseSetting.getDeviceID();
    sysInfo = sysInfo + ", userid=" + BaseSetting.getUserID();
    sysInfo = sysInfo + ", app=" + BaseSetting.getAppArg();
    sysInfo = sysInfo + ", region=" + BaseSetting.getConfig("config_ipinfo", "");
    sysInfo = sysInfo + ", model=" + Build.MODEL;
    sysInfo = sysInfo + ", buildboard=" + Build.BOARD;
    sysInfo = sysInfo + ", buildbrand=" + Build.BRAND;
    sysInfo = sysInfo + ", buildcpuabi=" + Build.CPU_ABI;
    sysInfo = sysInfo + ", builddevice=" + Build.DEVICE;
    sysInfo = sysInfo + ", builddisplay=" + Build.DISPLAY;
    // Where Build.FINGERPRINT is missing at runtime, the NoSuchFieldError is swallowed and only
    // that field is left out.
    try {
      sysInfo = sysInfo + ", buildfingerprint=" + Build.FINGERPRINT;
    }
    catch (NoSuchFieldError ex) {
    }
    sysInfo = sysInfo + ", buildhost=" + Build.HOST;
    sysInfo = sysInfo + ", buildid=" + Build.ID;
    sysInfo = sysInfo + ", buildmanufacturer=" + Build.MANUFACTURER;
    sysInfo = sysInfo + ", buildproduct=" + Build.PRODUCT;
    sysInfo = sysInfo + ", buildtags=" + Build.TAGS;
    sysInfo = sysInfo + ", buildtype=" + Build.TYPE;
    sysInfo = sysInfo + ", builduser=" + Build.USER;
    CpuInfo cpuInfo = new CpuInfo();
    sysInfo = sysInfo + ", cpuprocessor=" + cpuInfo.getProcessor();
    sysInfo = sysInfo + ", cpufeature=" + cpuInfo.getFeatures();
    return sysInfo;
  }


  @Override
  public final void showTitle(int resID)
  {
    Utility.runInUIThread(new TextResSetter(this, resID));
  }

  @Override
  public final synchronized void publishResults(SparseBooleanArray nets, boolean finished)
  {
    StringBuilder log;
    // The dump is considered only for a finished run with exactly six results; six entries with
    // one false value trigger it, while five entries never do.
    if ((finished) && (nets != null) && (nets.size() == 6)) {
      boolean bogus = false;
      for (int i = 0; i < nets.size(); i++) {
        if (!nets.valueAt(i))
        {
          bogus = true;
          break;
        }
      }
      // a failed check saves the collected log together with the device info
      if (bogus) {
        log = this.logBuffer;
        String logStr = log.toString();
        // An empty log saves nothing.
        if (!Utility.stringIsEmpty(logStr)) {
          logStr = buildSystemInfo() + "\r\n" + logStr;
          Utility.runInBackgroundAsync(new DiagnosisDumpSaver(this, logStr));
        }
      }
    }
    // The buffer is replaced on every publish, finished or not, so each run's log starts empty;
    // the icons are updated even when nets is null.
    this.logBuffer = new StringBuilder();
    Utility.runInUIThread(new ImageStateUpdater(this, nets));
  }

  @Override
  public final void log(String msg)
  {
    // Lines always reach the buffer, but they are shown on screen only while a result list exists
    // and the handler is alive.
    this.logBuffer.append(msg + "\r\n");
    if ((this.testTask != null) && (this.handler != null))
      this.handler.post(new ResultAppender(this, msg));
  }

  @Override
  public final void showMessage(int resID)
  {
    Utility.runInUIThread(new SetTextRunnable(this, resID));
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Setup waits until attachment and runs through the handler after the current message.
    if (this.handler != null)
      this.handler.post(new NetworkTestInitRunnable(this));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Detached after the base back handling; onDestroy repeats this detach.
    if (this.backHandler != null)
      this.backHandler.detachListener();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.nettest);
  }

  @Override
  protected void onDestroy()
  {
    // Teardown happens before super.onDestroy, while the handler still exists.
    if (this.loadingIcon != null)
      this.loadingIcon.clearAnimation();
    if (this.backHandler != null)
      this.backHandler.detachListener();
    if (this.testTask != null) {
      this.testTask.clear();
      this.testTask = null;
    }
    super.onDestroy();
  }

  TextView titleText;
  TextView statusText;
  TextView speedText;
  LinearLayout headerLayout;
  ImageView icon1;
  ImageView icon2;
  ImageView icon3;
  ImageView icon4;
  ImageView icon5;
  ImageView icon6;
  ImageView loadingIcon = null;

  LinearLayout resultLayout;
  Button startButton;
  Button retryButton;
  Button copyButton;
  NetworkChecker backHandler = null;
  ListView listView = null;
  ResultListAdapter testTask = null;
  /**
   * Holds the log lines since the last publish; publishResults swaps in a new builder.
   */
  private StringBuilder logBuffer = new StringBuilder();
}
