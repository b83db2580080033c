/*
 * Scene that lists the items of one topic. Request type 8 starts a TopicLoadTask whose callbacks
 * fill topicItems and send data back through playWebVideo, while types 3 and 9 go to the base
 * scene. Key code 11 opens the item at the given index through TransferRouter, and onDestroy drops
 * the list.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.CacheCleaner;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.model.TopicItem;

import java.util.ArrayList;

// Custom scene for displaying topic content
public final class TopicContentScene extends Scene
{
    int topicId;
    /**
     * Set by the load callbacks. It is null until a load stores a list, and null again after
     * onDestroy.
     */
    ArrayList topicItems;

    public TopicContentScene(Cocos2dRootActivity activity, int topicId, String sceneJson, boolean useCache)
    {
        super(activity, "MoliTVUI/topiccontentlist.json", 6, sceneJson, useCache);
        this.topicId = topicId;

        // Topic 48 additionally reports a view event.
        if (this.topicId == 48) {
            CacheCleaner.reportEvent(activity, "MarketApp_View");
        }

        MoliStatHelper.recordEvent("ViewTopic", new String[]{"topic"}, new String[]{String.valueOf(this.topicId)});
    }

    @Override
    public final void loadImage(long timestamp, int index, int count, int resourceId, int resourceLen, int extraId, String imgUrl)
    {
        // Requests are ignored when the scene has no root activity.
        if (this.rootActivity != null) {
            if (!keyCodes.contains(index)) {
                keyCodes.add(index);
            }

            switch (resourceId)
            {
                case 8:
                    // resourceLen becomes the task mode: 1 loads the item list, and any other
                    // value loads the topic detail. resourceId 8 is stored as the page type.
                    new TopicLoadTask(this, resourceLen, timestamp, index, count, resourceId).start();
                    break;
                case 3:
                case 9:
                    super.loadImage(timestamp, index, count, resourceId, resourceLen, extraId, imgUrl);
                    break;
            }
        }
    }

    @Override
    public final boolean handleKeyEvent(int keyCode, int itemIndex, int eventType)
    {
        if (keyCode == 11) {
            boolean handled = false;
            // Example: with 3 items, index 2 is routed, while index 3 or -1 returns false without
            // reaching the base handler.
            if (this.topicItems != null && this.topicItems.size() != 0 && itemIndex >= 0 && itemIndex < this.topicItems.size()) {
                TopicItem item = (TopicItem) this.topicItems.get(itemIndex);
                handled = TransferRouter.handleTopicItem(this.getActivity(), item);
            }
            return handled;
        }

        return super.handleKeyEvent(keyCode, itemIndex, eventType);
    }

    @Override
    public final void onDestroy()
    {
        // Base cleanup runs first; then the item list is cleared and released.
        super.onDestroy();
        if (this.topicItems != null) {
            this.topicItems.clear();
            this.topicItems = null;
        }
    }
}
