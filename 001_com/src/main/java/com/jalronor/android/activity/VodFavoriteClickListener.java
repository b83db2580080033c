/*
 * Toggles the current web playlist as a favorite, with pendingFocusReset serving as the favorite
 * state. When set, a click deletes the favorite record, runs checkVodPlayList and sets the button
 * title to pluginplayer_parseby. Otherwise it records a stat event, saves the favorite with the
 * current time and the playlist, and sets the title to pluginplayer_favorite.
 */
package com.jalronor.android.activity;

import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.R;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebVideoPlayList;

final class VodFavoriteClickListener implements View.OnClickListener {
    final FlipTopicActivity activity;

    VodFavoriteClickListener(FlipTopicActivity flipTopicActivity) {
        this.activity = flipTopicActivity;
    }

    @Override
    public final void onClick(View view) {
        // Without a web playlist the click does nothing, not even the change notification.
        if (this.activity.webPlayList != null) {
            if (this.activity.pendingFocusReset) {
                MyFavorite.deleteFavorite(this.activity.webPlayList.getId(), VideoDataType.VodPlayList);
                WebVideoPlayList.checkVodPlayList(this.activity.webPlayList.getId());
                this.activity.tagInfoButton.setTitle(R.string.pluginplayer_parseby);
                this.activity.pendingFocusReset = false;
            } else {
                MoliStatHelper.recordEvent("FavVodPlayList", new String[]{"playListId"}, new String[]{String.valueOf(this.activity.webPlayList.getId())});
                MyFavorite.insertFavorite(this.activity.webPlayList.getId(), System.currentTimeMillis(), VideoDataType.VodPlayList);
                WebVideoPlayList.insert(this.activity.webPlayList);
                this.activity.tagInfoButton.setTitle(R.string.pluginplayer_favorite);
                this.activity.pendingFocusReset = true;
            }
            // Sent after either branch, so observers hear of both adding and removing a favorite.
            ObserverManager.getInstance().notify("notify_myfavorite_changed", null, null);
        }
    }
}
