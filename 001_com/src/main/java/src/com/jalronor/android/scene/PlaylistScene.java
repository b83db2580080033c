/*
 * Scene for a topic playlist that answers page size queries and dispatches load requests by type.
 * Navigation (1) and search (2) run on new threads whose callbacks report back through
 * playWebVideo, type 3 goes to the base scene, and other types are ignored. Each requested index
 * is recorded once in keyCodes.
 */
package com.jalronor.android.scene;

import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.config.AppConfig;

// Custom scene for playlist/topic list with search and navigation support
public final class PlaylistScene extends Scene
{
    /**
     * Read by the load task to build the navigation URL.
     */
    int topicId;

    public PlaylistScene(Cocos2dRootActivity activity, int topicId, String sceneJson, boolean useCache)
    {
        // Topic -83 selects the VOD playlist layout; any other id uses the topic list layout.
        super(activity, topicId == -83 ? "MoliTVUI/vodplaylist.json" : "MoliTVUI/topiclist.json", topicId, sceneJson, useCache);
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
            // Records the index once; a repeated request for the same index adds no duplicate.
            if (!keyCodes.contains(index)) {
                keyCodes.add(index);
            }

            Runnable task = null;
            switch (requestType)
            {
                case 1:
                    // Request type 1 is stored as the task's mode and returned with the reply.
                    task = new PlaylistLoadTask(this, timestamp, index, count, requestType);
                    new Thread(task).start();
                    break;
                case 3:
                    super.loadImage(timestamp, index, count, requestType, mode, pageSize, data);
                    break;
                case 2:
                    // mode selects the topic list and data is the search keyword; request type 2
                    // travels as the page type.
                    task = new PlaylistSearchTask(this, mode, data, timestamp, index, count, requestType);
                    new Thread(task).start();
                    break;
                default:
                    break;
            }
        }
    }
}
