/*
 * Reconciles the play history of the scene's current video with its selected collection. It first
 * pushes a status and progress for each history entry, plus the latest-updated episode, to the
 * scene through updateItemStatus. It then copies fresh episode ids, titles and descriptions from
 * the collection's items back into changed history rows and into the video's current item. Nothing
 * runs unless the context's current video is the scene's video and has a collection, and the
 * second pass ends early if the scene's video or selected episode changes.
 */
package com.jalronor.android.scene;

import android.util.SparseArray;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.model.WebVideoItemCollection;

import java.util.ArrayList;

final class WebVideoHistorySyncTask
  implements Runnable
{
  final WebVideoScene scene;

  WebVideoHistorySyncTask(WebVideoScene scene)
  {
    this.scene = scene;
  }

  @Override
  public final void run()
  {
    WebVideo currentVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
    if ((currentVideo != null) && (currentVideo.id == this.scene.videoId) && (currentVideo.getVideoInfo() != null) && (currentVideo.getVideoInfo().getWebVideoCollection() != null))
    {
      WebPlayHistory lastHistory = WebPlayHistory.getHistory(this.scene.videoId);
      WebVideoItem lastUpdateEpisode = currentVideo.getVideoInfo().lastUpdateEpisode;
      int collectionId = currentVideo.getVideoInfo().getWebVideoCollection().getCollectionId();
      // The latest-updated episode and the last history entry are both ignored when they belong to
      // another collection, so the markers apply only within the one shown.
      if ((lastUpdateEpisode != null) && (lastUpdateEpisode.collectionId != collectionId))
        lastUpdateEpisode = null;
      if ((lastHistory != null) && (lastHistory.season != collectionId))
        lastHistory = null;
      ArrayList historyList = WebPlayHistory.getHistoryList(this.scene.videoId, collectionId);
      boolean hasHistory = (historyList != null) && (historyList.size() > 0);
      boolean lastUpdateMarked = false;
      if (hasHistory)
      {
        for (WebPlayHistory history : (ArrayList<WebPlayHistory>)historyList)
        {
          if (history != null)
          {
            // Status 1 marks the entry matching the last played episode and 0 marks every other
            // entry. Progress is the play percent times 100, truncated, so 0.456 becomes 45.
            int status = 0;
            if ((lastHistory != null) && (lastHistory.episode == history.episode))
            {
              status = 1;
              // When the last played episode is also the latest-updated one, it keeps status 1 and
              // the separate status 2 marker below is skipped.
              if ((lastUpdateEpisode != null) && (lastUpdateEpisode.number == lastHistory.episode))
              {
                lastUpdateMarked = true;
                status = 1;
              }
            }
            this.scene.updateItemStatus(status, (int)(history.getPlayPercent() * 100.0F), history.episode);
          }
        }
      }
      if ((lastUpdateEpisode != null) && (!lastUpdateMarked))
        this.scene.updateItemStatus(2, -1, lastUpdateEpisode.number);
      WebVideoItemCollection collection = currentVideo.getVideoInfo().getWebVideoCollection().getCollection();
      if ((hasHistory) && (collection != null) && (collection.getItems() != null) && (collection.getItems().size() > 0))
      {
        SparseArray itemsByNumber = new SparseArray();
        for (WebVideoItem item : (ArrayList<WebVideoItem>)collection.getItems())
        {
          // stop once the scene has moved on to another video
          if ((currentVideo.id != this.scene.videoId) || (collectionId != this.scene.selectedEpisode))
            return;
          if (item != null)
            itemsByNumber.put(item.number, item);
        }
        if (itemsByNumber.size() > 0)
        {
          WebVideoItem currentItem = currentVideo.getVideoInfo().getCurrentItem();
          for (WebPlayHistory history : (ArrayList<WebPlayHistory>)historyList)
          {
            if ((currentVideo.id != this.scene.videoId) || (collectionId != this.scene.selectedEpisode))
              return;
            if (history != null)
            {
              WebVideoItem item = (WebVideoItem)itemsByNumber.get(history.episode);
              // A history row is updated only from an item of the same season found under its
              // episode number.
              if ((item != null) && (item.collectionId == history.season) && ((item.number == history.episode) || (item.episodeId == history.episodeId)))
              {
                boolean numberChanged = (item.number > 0) && (item.number != history.episode);
                if (numberChanged)
                  history.episode = item.number;
                boolean episodeIdChanged = (item.episodeId > 0) && (item.episodeId != history.episodeId);
                if (episodeIdChanged)
                  history.episodeId = item.episodeId;
                boolean titleChanged = (!Utility.stringIsEmpty(item.title)) && (!item.title.equals(history.episodeTitle));
                if (titleChanged)
                  history.episodeTitle = item.title;
                boolean descChanged = (!Utility.stringIsEmpty(item.desc)) && (!item.desc.equals(history.episodeDesc));
                if (descChanged)
                  history.episodeDesc = item.desc;
                // Rows where nothing differs are neither rewritten nor applied to the current
                // item.
                if ((!numberChanged) && (!episodeIdChanged) && (!titleChanged) && (!descChanged))
                  continue;
                // Passes the row's own position and duration alongside the refreshed episode
                // fields.
                WebPlayHistory.insertHistory(history.videoId, history.url, history.position, history.duration, history.season, history.episode, history.episodeId, history.episodeTitle, history.episodeDesc);
                // If the changed item is the video's current item, the same fields are copied onto
                // it and stored back with setCurrentItem. A title change also posts the scene's
                // positionCheckTask through postToMainHandler with a delay of 10.
                if ((currentItem != null) && (currentItem.collectionId == item.collectionId) && ((currentItem.number == item.number) || (currentItem.episodeId == item.episodeId)))
                {
                  if (numberChanged)
                    currentItem.number = item.number;
                  if (episodeIdChanged)
                    currentItem.episodeId = item.episodeId;
                  if (titleChanged)
                    currentItem.title = item.title;
                  if (descChanged)
                    currentItem.desc = item.desc;
                  currentVideo.getVideoInfo().setCurrentItem(currentItem);
                  if ((titleChanged) && (this.scene.positionCheckTask != null))
                    this.scene.postToMainHandler(this.scene.positionCheckTask, 10L);
                }
              }
            }
          }
        }
      }
    }
  }
}
