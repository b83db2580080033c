/*
 * Response handler that starts playback of a fetched episode item. When the item belongs to the
 * video currently held by the shared WebVideoContext, it sets that video's current collection and
 * item and routes an episode to the player. Errors and results that do not match are ignored.
 */
package com.jalronor.android;

import android.content.Context;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoItem;

final class WebVideoItemCallback implements AsyncRequest {
    final Context context;
    final TransferData transferData;

    WebVideoItemCallback(TransferData transferData, Context context) {
        this.transferData = transferData;
        this.context = context;
    }

    public final void RequestComplete(Object request, Object result) {
        if (result != null && (result instanceof WebVideoItem)) {
            WebVideoItem item = (WebVideoItem) result;
            WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
            // Drops the result unless its videoId matches the current video and that video has
            // info; for example, an item for video 7 while video 9 is current does nothing.
            if (webVideo != null && webVideo.id == item.videoId && webVideo.getVideoInfo() != null) {
                WebVideoCollection nav = webVideo.getVideoInfo().getNavById(item.collectionId);
                String title = null;
                if (nav != null) {
                    title = nav.getTitle();
                    // An empty collection title becomes null before it goes into the episode.
                    if (Utility.stringIsEmpty(title)) {
                        title = null;
                    }
                    webVideo.getVideoInfo().setCurrentNavById(item.collectionId);
                }
                webVideo.getVideoInfo().setCurrentItem(item);
                // The root flag from the transfer data is stored on PlayerLauncher before routing.
                PlayerLauncher.rootPending = this.transferData.isRoot;
                TransferRouter.playEpisode(this.context, new WebVideoEpisode(item, webVideo.name, title));
            }
        }
    }

    public final void RequestError(Object request, int code, String msg) {
    }
}
