/*
 * Runs one server check of the manager's binding code, reading and updating the manager's shared
 * state through the checker. Status 0 reports success and schedules the next check at once, 106
 * asks for another server check after checkInterval, and any other result reports failure.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import org.json.JSONObject;

final class AccountBindTask
  implements Runnable
{
  final WebVideoEventHub checker;

  AccountBindTask(WebVideoEventHub checker)
  {
    this.checker = checker;
  }

  public final void run() {
    if (this.checker.manager.bound) {
      return;
    }
    String url = AppConfig.getBindingCodeUrl(this.checker.manager.bindCode, 1);
    JSONObject response = HttpRequest.httpRequestJSONObject(url);
    // The bound flag is checked again after the blocking request, so a result that arrives after
    // the account was already marked bound is dropped.
    if (this.checker.manager.bound) {
      return;
    }

    // -1 means no usable status: a null response or a failed parse falls through to the failure
    // branch.
    int status = -1;
    if (response != null) {
      try {
        status = Utility.parseInt(response.get("status"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (status == 0) {
      // Status 0 marks the account bound and schedules a check only when a callback is registered.
      if (this.checker.manager.callback != null) {
        Utility.runInUIThread(new BindSuccessFillTask(this));
        this.checker.manager.setHasBinded(true);
        AccountBindManager.scheduleCheck(this.checker.manager, 0);
      }
    } else if (status == 106) {
      this.checker.manager.checkServerConnection(this.checker.manager.checkInterval);
    }
    else if (this.checker.manager.callback != null)
      Utility.runInUIThread(new BindFailFillTask(this));
  }
}
