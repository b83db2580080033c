/*
 * Stores the definition given to this listener under config_videodefinition as a decimal string,
 * e.g. 2 is saved as "2". The clicked view and the activity are not used.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.jalronor.android.config.AppConfig;

final class VideoDefinitionClickListener implements View.OnClickListener {
    final CallbackActivity activity;
    final int definition;

    VideoDefinitionClickListener(CallbackActivity callbackActivity, int i) {
        this.activity = callbackActivity;
        this.definition = i;
    }

    @Override
    public final void onClick(View view) {
        AppConfig.setConfig("config_videodefinition", String.valueOf(this.definition));
    }
}
