/*
 * VOD playlist scene that always uses the VOD playlist layout and answers page size queries. It
 * dispatches load requests by type: 1 and 2 run navigation and search tasks on new threads, 3 goes
 * to the base scene, and others are ignored.
 */
package com.jalronor.android.scene;

import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.config.AppConfig;

// Custom scene for VOD playlist with search and navigation support
public final class VodPlaylistScene extends Scene
{
    /**
     * Read by the navigation task to build its URL.
     */
    int topicId;

    public VodPlaylistScene(Cocos2dRootActivity activity, int topicId, String sceneJson, boolean useCache)
    {
        super(activity, "MoliTVUI/vodplaylist.json", topicId, sceneJson, useCache);
        this.topicId = topicId;
    }

    @Override
    public final int handleIntEvent(int paramId)
    {
        switch (paramId)
        {
            case 2:
                return AppConfig.getTopicPageSize();
            default:
                return super.handleIntEvent(paramId);
        }
    }

    @Override
    public final void loadImage(long timestamp, int index, int count, int requestType, int mode, int pageSize, String data)
    {
        if (!this.isDestroyed()) {
            // Each index is recorded once; repeats add no duplicate.
            if (!keyCodes.contains(index)) {
                keyCodes.add(index);
            }

            Runnable task = null;
            switch (requestType)
            {
                case 1:
                    task = new VodPlaylistLoadTask(this, timestamp, index, count, requestType);
                    new Thread(task).start();
                    break;
                case 3:
                    super.loadImage(timestamp, index, count, requestType, mode, pageSize, data);
                    break;
                case 2:
                    // mode picks the topic list, data is the keyword, and request type 2 travels
                    // as the page type.
                    task = new VodPlaylistSearchTask(this, mode, data, timestamp, index, count, requestType);
                    new Thread(task).start();
                    break;
                default:
                    break;
            }
        }
    }
}
