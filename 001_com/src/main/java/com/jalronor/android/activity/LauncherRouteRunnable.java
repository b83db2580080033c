/*
 * Decides where a launch goes. It first gathers the intent extras, adding the query parameters of
 * a VIEW uri. With no extras and a Cocos2dRootActivity at the head of the context list it just
 * finishes; playable content types go to TransferRouter. Otherwise it finishes other open
 * activities and starts Cocos2dRootActivity with the extras. Every path except the reschedule
 * finishes the LauncherActivity.
 */
package com.jalronor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belnovio.android.util.Utility;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.TransferData;

import java.util.ArrayList;
import java.util.List;

final class LauncherRouteRunnable implements Runnable {
    final LauncherActivity activity;

    LauncherRouteRunnable(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    @Override
    public final void run() {
        // While Utility reports a finishing context, the activity's startTask is posted again 10
        // ms later and nothing else runs this time.
        if (Utility.hasContextFinishing()) {
            Utility.postInUIThread(this.activity.startTask, 10L);
            return;
        }
        String action = this.activity.getIntent().getAction();
        Bundle extras = this.activity.getIntent().getExtras();
        String dataString = this.activity.getIntent().getDataString();
        // Copy the query parameters of a VIEW uri into the extras
        if ("android.intent.action.VIEW".equals(action) && !Utility.stringIsEmpty(dataString)) {
            // A VIEW intent without extras gets a new Bundle so its query values have somewhere to
            // go.
            if (extras == null) {
                extras = new Bundle();
            }
            // Any failure while parsing or reading the uri is swallowed; values copied before it
            // stay in extras.
            try {
                Uri parse = Uri.parse(dataString);
                // Keys pass through normalizeParamName; a later key mapping to the same extra key
                // overwrites the earlier value.
                for (String str : parse.getQueryParameterNames()) {
                    dataString = parse.getQueryParameter(str);
                    extras.putString(LauncherActivity.normalizeParamName(str), dataString);
                }
            } catch (Throwable th) {
            }
        }
        int finishSelf;
        // An exception in this check skips it and routing continues below.
        try {
            // Works on a copy of the context list rather than on Utility's list itself.
            List arrayList = new ArrayList(Utility.getContextList());
            // Only applies when the first context is a Cocos2dRootActivity. Null or empty extras
            // then make the launcher finish and leave that activity as it is; non-empty extras
            // fall through to routing.
            if (arrayList.size() > 0 && (arrayList.get(0) instanceof Cocos2dRootActivity)) {
                if (extras != null) {
                    if (!extras.isEmpty()) {
                        finishSelf = 0;
                        if (finishSelf != 0) {
                            this.activity.finish();
                            return;
                        }
                    }
                }
                finishSelf = (extras != null && !extras.isEmpty()) ? 0 : 1;
                if (finishSelf != 0) {
                    this.activity.finish();
                    return;
                }
            }
        } catch (Exception e) {
        }
        if (extras != null) {
            TransferData transferData = new TransferData(extras);
            // Only these eight tile types are handed to TransferRouter. Any other type, e.g.
            // extras carrying an unrelated type value, falls through to starting the root
            // activity.
            if (transferData.type == TileDataType.WebVideoInfo.ordinal() || transferData.type == TileDataType.Episode.ordinal() || transferData.type == TileDataType.Live.ordinal() || transferData.type == TileDataType.LiveChannel.ordinal() || transferData.type == TileDataType.LiveUrl.ordinal() || transferData.type == TileDataType.MediaUrl.ordinal() || transferData.type == TileDataType.PageUrl.ordinal() || transferData.type == TileDataType.VideoUrl.ordinal()) {
                TransferRouter.handleTransfer(this.activity, new TransferData(extras));
                this.activity.finish();
                return;
            }
        }
        // Every listed Activity that is not a Cocos2dRootActivity is finished before the root
        // activity is started.
        for (Context context : new ArrayList<Context>(Utility.getContextList())) {
            if (!(!(context instanceof Activity) || (context instanceof Cocos2dRootActivity))) {
                ((Activity) context).finish();
            }
        }
        Intent intent = new Intent(this.activity, Cocos2dRootActivity.class);
        // Extras are forwarded only when present and non-empty.
        if (!(extras == null || extras.isEmpty())) {
            intent.putExtras(extras);
        }
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
