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
                .setButton(2131165225, 2131361800, new BootStartupClickListener(this))  // R.id.mlty_positive, R.string.ok
                .setButton(2131165226, 2131361802, null)  // R.id.mlty_negative, R.string.cancel
                .show((View.OnClickListener) null));
        }
    }
}
