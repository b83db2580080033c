/*
 * Checks whether the device is bound to an account and acts on the answer. It fetches a JSON
 * response from the device-binding URL and reads its "status" and "code" fields. If requested, it
 * hides the loading screen. A status of 0 with a non-empty code is handed to the hosting
 * AccountBindAcitvity, and the code is shown through a task posted to the UI thread. Any other
 * result finishes the activity and shows an error message.
 */
package com.jalronor.android.view;

import android.app.Activity;
import android.text.TextUtils;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.activity.AccountBindAcitvity;
import com.jalronor.android.config.AppConfig;

import org.json.JSONObject;

final class AccountBindChecker
    implements Runnable
{

    AccountBindChecker(AccountBindView accountbindview, boolean flag)
    {
        owner = accountbindview;
        showLoading = flag;
    }
final AccountBindView owner;
final boolean showLoading;
    @Override
    public final void run()
    {
        JSONObject jsonobject = HttpRequest.httpRequestJSONObject(AppConfig.getDeviceBindingUrl());
        // -1 means no status was read: a null response, or a failed "status" lookup, leaves it at
        // -1.
        int i = -1;
        String s = "";
        if(jsonobject != null)
            try
            {
                String s1;
                i = Utility.parseInt(jsonobject.get("status"));
                s1 = jsonobject.getString("code");
                // s changes only after both fields are read. For {"status":0} with no "code", i
                // becomes 0, getString throws, s stays "", and the else branch shows the
                // wrong-code message.
                s = s1;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        if(showLoading)
            AppStartupHelper.hideActivity(owner.getContext());
        // The host context must be an AccountBindAcitvity here, or the cast throws.
        if(i == 0 && !TextUtils.isEmpty(s))
        {
            ((AccountBindAcitvity)owner.getContext()).connectWithCode(s);
            Utility.runInUIThread(new AccountBindShowTask(this, s));
        } else
        {
            ((Activity)owner.getContext()).finish();
            int j;
            // -1 (no usable reply) shows the general error; any other failed status shows the
            // wrong-code text.
            if(i == -1)
                j = R.string.user_message_error;
            else
                j = R.string.user_bind_wrong_code;
            AppStartupHelper.showMessageById(j);
        }
    }
}
