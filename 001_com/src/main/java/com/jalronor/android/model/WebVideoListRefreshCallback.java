/*
 * Applies a refreshed video list to the locally stored videos and tells observers what changed.
 * The listener receives the list first. Each video with a stored copy is then compared field by
 * field: a new label updates the stored record, and otherwise a new name or icon updates just
 * those two fields. A changed video that matches the record loaded with -99 or -98 sets a flag,
 * and each flag raises one notification after the loop. When notifyName is
 * notify_singlewebvideo_changed, each change is also sent on its own.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Date;

final class WebVideoListRefreshCallback
  implements AsyncRequest
{
  final WebVideoContext context;
  final WebVideoContext.OnLoadContextListener listener;
  final String notifyName;

  WebVideoListRefreshCallback(WebVideoContext context, WebVideoContext.OnLoadContextListener listener, String notifyName)
  {
    this.context = context;
    this.listener = listener;
    this.notifyName = notifyName;
  }

  public final void RequestComplete(Object request, Object result)
  {
    if ((result != null) && ((result instanceof WebVideoList))) {
      if (this.listener != null) {
        this.listener.OnLoadSuccess(result);
      }
      WebVideoList videoList = (WebVideoList)result;
      if ((videoList.videos != null) && (videoList.videos.size() > 0))
      {
        int favoriteChanged = 0;
        int playPositionChanged = 0;
        WebVideo playRecord = null;
        WebVideo favoriteRecord = null;

        for (WebVideo video : (ArrayList<WebVideo>) videoList.videos)
          if (video != null) {
            WebVideo storedVideo = WebVideo.getWebVideoById(video.id);
            if (storedVideo != null)
            {
              // -1: nothing changed, 0: label changed, 1: name or icon changed
              int changeType = -1;
              boolean labelChanged = false;
              boolean nameChanged = false;
              // An empty incoming field never counts as a change, so a reply without a label, name
              // or icon leaves the stored value as it is.
              if ((!Utility.stringIsEmpty(video.label)) && 
                (!video.label.equals(storedVideo.label))) {
                labelChanged = true;
                // When the label changed, the name and icon branch below is skipped, so
                // update(video) is the only write for this video.
                WebVideo.update(video);
                changeType = 0;
              }

              if ((!Utility.stringIsEmpty(video.name)) && 
                (!video.name.equals(storedVideo.name))) {
                nameChanged = true;
              }

              boolean iconChanged = false;
              if ((!Utility.stringIsEmpty(video.icon)) && 
                (!video.icon.equals(storedVideo.icon))) {
                iconChanged = true;
              }

              if (!labelChanged) {
                if ((nameChanged) || (iconChanged)) {
                  // Unchanged fields are filled from the stored copy so that updateNameandIcon
                  // keeps them. For example, if only the icon differs, the stored name is kept,
                  // the new icon is written, and changeType becomes 1.
                  if (!nameChanged) {
                    video.name = storedVideo.name;
                  }
                  if (!iconChanged) {
                    video.icon = storedVideo.icon;
                  }
                  WebVideo.updateNameandIcon(video.id, video.name, video.icon);
                  changeType = 1;
                }
              }

              if (changeType >= 0) {
                // Both records are loaded on the first change and reused after that; a null result
                // is looked up again on the next change.
                if (playRecord == null) {
                  playRecord = WebVideo.getLocalRecordWebVideoInfo(-99);
                }
                if (favoriteRecord == null) {
                  favoriteRecord = WebVideo.getLocalRecordWebVideoInfo(-98);
                }

                boolean isPlayRecord = false;
                if ((playRecord != null) && (video.id == playRecord.id)) {
                  isPlayRecord = true;
                }

                boolean isFavorite = false;
                if ((favoriteRecord != null) && (video.id == favoriteRecord.id)) {
                  isFavorite = true;
                }

                if (isPlayRecord) {
                  playPositionChanged = 1;
                }
                if (isFavorite) {
                  favoriteChanged = 1;
                }

                if (changeType == 0) {
                  // Only a label change stamps updateTime with the current time on the incoming
                  // video; name or icon changes leave it alone.
                  video.updateTime = new Date(System.currentTimeMillis());
                }

                if ("notify_singlewebvideo_changed".equals(this.notifyName))
                {
                  // The unchanged name and icon are blanked only after the stored writes, so the
                  // outgoing object carries just the changed fields and the stored values are
                  // unaffected.
                  if (!nameChanged) {
                    video.name = "";
                  }
                  if (!iconChanged) {
                    video.icon = "";
                  }
                  ObserverManager.getInstance().notify(this.notifyName, Integer.valueOf(changeType), video);
                }
              }
            }
          }
        // Each summary notification fires at most once per refresh, however many matching videos
        // changed.
        if (playPositionChanged != 0) {
          ObserverManager.getInstance().notify("notify_webvideoplayposition_changed", "notifyed", null);
        }
        if (favoriteChanged != 0)
          ObserverManager.getInstance().notify("notify_myfavorite_changed", "notifyed", null);
      }
    }
  }

  /**
   * Request errors are ignored, and the listener is not told of them.
   */
  public final void RequestError(Object request, int errorCode, String message)
  {
  }
}
