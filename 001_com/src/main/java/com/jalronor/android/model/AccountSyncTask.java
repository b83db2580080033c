/*
 * Performs one sync round for a bound account with two requests. First a check request (URL built
 * with last argument 0) returns a status and may carry a command. On status 0, a data request
 * (last argument 1) follows, and its body is saved as the user data file and reloaded into
 * LiveChannelManager. The time value from a successful data reply is kept in pendingCode and sent
 * with the next check. Outcomes reach the callback on the UI thread through the fill tasks.
 */
package com.jalronor.android.model;

import android.text.TextUtils;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import org.json.JSONObject;

final class AccountSyncTask
  implements Runnable
{
  final AccountSyncTimerTask timerTask;

  AccountSyncTask(AccountSyncTimerTask timerTask)
  {
    this.timerTask = timerTask;
  }

  public final void run() {
    if (this.timerTask.manager.bound) {
      String url = AppConfig.getSyncChannelUrl(AppConfig.getUserID(), this.timerTask.manager.bindCode, 0);
      // pendingCode holds the time value stored from the last successful data reply further down.
      if (!TextUtils.isEmpty(this.timerTask.manager.pendingCode)) {
        url = url + "&time=" + this.timerTask.manager.pendingCode;
      }
      JSONObject response = HttpRequest.httpRequestJSONObject(url);
      int status = -1;
      if (response != null) {
        try {
          if (response.has("status")) {
            status = Utility.parseInt(response.get("status"));
          }
          // A command runs whenever both fields are present, whatever the status; if reading them
          // throws, the status already parsed is kept.
          if ((response.has("cmdname")) && (response.has("cmdarg")))
            AccountBindManager.runCommand(response.getString("cmdname"), response.getString("cmdarg"));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      if (status == 0) {
        if (this.timerTask.manager.callback != null) {
          Utility.runInUIThread(new SyncSuccessFillTask(this));
        }

        // The data request is sent even when no callback is set; only the UI notifications depend
        // on the callback.
        String dataUrl = AppConfig.getSyncChannelUrl(AppConfig.getUserID(), this.timerTask.manager.bindCode, 1);
        JSONObject dataResponse = HttpRequest.httpRequestJSONObject(dataUrl);
        int dataStatus = -1;
        if (dataResponse != null) {
          try {
            if (dataResponse.has("status")) {
              dataStatus = Utility.parseInt(dataResponse.get("status"));
            }
            if ((dataStatus == 0) && (dataResponse.has("time")))
              this.timerTask.manager.pendingCode = dataResponse.getString("time");
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }

        if (dataStatus == 0) {
          // dataResponse is non-null here, because dataStatus can only be 0 after a reply was
          // parsed.
          Utility.saveFile(LiveChannelManager.getUserDataFilePath(), dataResponse.toString());
          LiveChannelManager.getInstance().initUserLiveData();
          if (this.timerTask.manager.callback != null) {
            Utility.runInUIThread(new SyncUpdateFillTask(this));
          }
          // Delay 0 schedules the next round right after a successful update.
          AccountBindManager.scheduleCheck(this.timerTask.manager, 0);
        }
        else if (this.timerTask.manager.callback != null) {
          Utility.runInUIThread(new SyncFailureFillTask(this));
        }
      }
      else if ((status != 102) && (this.timerTask.manager.callback != null)) {
        Utility.runInUIThread(new SyncErrorFillTask(this));
      } else if ((this.timerTask.manager.bound) && (status == 102))
      {
        AccountBindManager.scheduleCheck(this.timerTask.manager, this.timerTask.manager.checkInterval);
      }
    }
  }
}
