/*
 * Merges freshly fetched WebVideoInfo into the stored WebVideo with the same id and tells
 * observers what changed. A new label is saved through WebVideo.update, and a new title or image
 * url through updateNameandIcon. Nothing happens when the info has no label or no stored video
 * matches.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoInfo;

final class UpdateWebVideoInfoTask
  implements Runnable
{
  final WebVideoScene scene;
  final WebVideoInfo info;

  UpdateWebVideoInfoTask(WebVideoScene scene, WebVideoInfo info)
  {
    this.scene = scene;
    this.info = info;
  }

  @Override
  public final void run()
  {
    if ((this.info != null) && (!Utility.stringIsEmpty(this.info.label)))
    {
      WebVideo video = WebVideo.getWebVideoById(this.info.id);
      if (video != null)
      {
        // -1: nothing changed, 0: label changed, 1: name or icon changed
        int changeType = -1;
        // once the label changed, changeType stays 0.
        if ((!Utility.stringIsEmpty(this.info.label)) && (!this.info.label.equals(video.label)))
        {
          video.label = this.info.label;
          WebVideo.update(video);
          changeType = 0;
        }
        // An empty incoming title or image url never overwrites the stored value.
        boolean titleChanged = (!Utility.stringIsEmpty(this.info.title)) && (!this.info.title.equals(video.name));
        boolean iconChanged = (!Utility.stringIsEmpty(this.info.imgUrl)) && (!this.info.imgUrl.equals(video.icon));
        if (titleChanged)
          video.name = this.info.title;
        if (iconChanged)
          video.icon = this.info.imgUrl;
        if ((titleChanged) || (iconChanged))
        {
          WebVideo.updateNameandIcon(video.id, video.name, video.icon);
          if (changeType != 0)
            changeType = 1;
        }
        if (changeType >= 0)
        {
          // When the updated video is the one held in the local record for -99 or -98, the
          // matching list notification is sent, possibly both, and the single-video notification
          // is skipped.
          WebVideo playRecord = WebVideo.getLocalRecordWebVideoInfo(-99);
          WebVideo favoriteRecord = WebVideo.getLocalRecordWebVideoInfo(-98);
          boolean notified = false;
          if ((playRecord != null) && (playRecord.id == this.info.id))
          {
            ObserverManager.getInstance().notify("notify_webvideoplayposition_changed", null, null);
            notified = true;
          }
          if ((favoriteRecord != null) && (favoriteRecord.id == this.info.id))
          {
            ObserverManager.getInstance().notify("notify_myfavorite_changed", null, null);
            notified = true;
          }
          if (!notified)
          {
            // only the changed fields are passed on
            if (!titleChanged)
              video.name = "";
            if (!iconChanged)
              video.icon = "";
            // Example: same label, new title and same icon give changeType 1, with video.name set
            // and video.icon "".
            ObserverManager.getInstance().notify("notify_singlewebvideo_changed", Integer.valueOf(changeType), video);
          }
        }
      }
    }
  }
}
