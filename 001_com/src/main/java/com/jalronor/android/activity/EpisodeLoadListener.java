/*
 * Receives the result of the episode request made by LoadEpisodesTask. On success it reads the
 * play history for the current video and collection, then passes the items, that history and the
 * last-updated episode to the activity. On error it forwards the error code to
 * AppStartupHelper.handleBackKey.
 */
package com.jalronor.android.activity;

import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoItemCollection;

import java.util.ArrayList;

final class EpisodeLoadListener implements WebVideoContext.OnLoadContextListener {
    final LoadEpisodesTask parent;

    EpisodeLoadListener(LoadEpisodesTask parent) {
        this.parent = parent;
    }

    @Override
    public final void OnLoadError(int errorCode, String message) {
        // ignore results for a video that is no longer shown
        if (parent.info == null || parent.info.id == parent.activity.webVideoId) {
            AppStartupHelper.handleBackKey(errorCode);
        }
    }

    @Override
    public final void OnLoadSuccess(Object result) {
        // A null info skips the stale-video check, so the result is still applied. A result that
        // is not a WebVideoItemCollection is dropped without any call.
        if ((parent.info == null || parent.info.id == parent.activity.webVideoId) &&
            result != null && (result instanceof WebVideoItemCollection)) {
            if (parent.info != null) {
                // Records the loaded collection as the info's current navigation before the list
                // is posted.
                parent.info.setCurrentNavById(parent.collection.getCollectionId());
            }
            WebVideoItemCollection wic = (WebVideoItemCollection) result;
            // The history list is keyed by both video id and collection id, while getHistory below
            // is keyed by video id alone.
            ArrayList history = WebPlayHistory.getHistoryList(
                parent.activity.webVideoId,
                parent.collection.getCollectionId()
            );
            WebPlayHistory wph = WebPlayHistory.getHistory(parent.activity.webVideoId);
            parent.activity.postEpisodeList(
                wic.getItems(),
                history,
                wph,
                parent.info != null ? parent.info.lastUpdateEpisode : null
            );
        }
    }
}
