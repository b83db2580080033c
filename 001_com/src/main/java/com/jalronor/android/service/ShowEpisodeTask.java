/*
 * Opens an episode from ids supplied by the caller. It builds a WebVideoEpisode from the episode,
 * series, source and group ids and the title, leaving its other text fields empty. It then wraps
 * the episode as Episode-type TransferData and routes it through TransferRouter.
 */
package com.jalronor.android.service;

import com.belnovio.android.util.Utility;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideoEpisode;

final class ShowEpisodeTask implements Runnable {
    final ExternalServiceBinder owner;

    final int episodeId;

    final int seriesId;

    final int sourceId;

    final int groupId;

    final String episodeTitle;

    ShowEpisodeTask(ExternalServiceBinder owner, int eid, int sid, int srcid, int gid, String title) {
        this.owner = owner;
        this.episodeId = eid;
        this.seriesId = sid;
        this.sourceId = srcid;
        this.groupId = gid;
        this.episodeTitle = title;
    }

    @Override
    public final void run() {
        WebVideoEpisode episode = new WebVideoEpisode(episodeId, seriesId, sourceId, groupId, "", "", episodeTitle, "");
        TransferData data = new TransferData(TileData.TileDataType.Episode.ordinal(), episode);
        // The transfer is marked as root when ExternalServiceBinder reports no active activity.
        data.isRoot = !ExternalServiceBinder.hasActiveActivity();
        TransferRouter.handleTransfer(Utility.getContext(), data);
    }
}
