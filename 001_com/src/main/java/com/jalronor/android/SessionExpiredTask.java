package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.view.widget.DialogBuilder;

/** Runnable that shows a confirmation dialog unless the activity is destroyed */
final class SessionExpiredTask implements Runnable {
    final Cocos2dRootActivity activity;

    SessionExpiredTask(Cocos2dRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isDestoryed()) {
            BootStartupHelper.bootCheckEnabled = false;
            Utility.showDialog(new DialogBuilder(activity, 2130903058)
                .setMessage(activity.getString(2131362134, activity.getString(2131361792)))
                .setButton(R.integer.DialogButton1, 2131361800, new BootStartupClickListener(this))  // R.string.ok
                .setButton(R.integer.DialogButton2, 2131361802, null)  // R.string.cancel
                .show((View.OnClickListener) null));
        }
    }
}
