/*
 * Click handler that opens the account binding screen from its activity, but only after a real
 * network check passes; without a network it shows the shared no-network prompt and starts
 * nothing.
 */
package com.jalronor.android;

import android.content.Intent;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.AccountBindAcitvity;
import com.jalronor.android.activity.MRBaseActivity;

final class AccountBindClickListener implements View.OnClickListener {
    final MRBaseActivity activity;

    AccountBindClickListener(MRBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (!Utility.checkRealNetwork()) {
            AppStartupHelper.showNoNetworkPrompt();
        } else {
            this.activity.startActivity(new Intent(this.activity, AccountBindAcitvity.class));
        }
    }
}
