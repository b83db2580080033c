/*
 * A list scene that loads web video data on background threads and merges extra navigation entries
 * into the navigation JSON. loadImage registers each typeId in keyCodes and starts a
 * FetchVideoListTask, LoadVideoPageTask or FetchVideoDetailTask by load type, and their callbacks
 * call back into reorderNavs, parseTopicItems and playWebVideo. reorderNavs fills navKeys, which
 * LoadVideoPageTask uses to route urls to the topics list. parseTopicItems fills topicItems, which
 * handleKeyEvent uses for clicks.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.JsonUtils;
import com.belnovio.android.util.Utility;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.TopicItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebVideoListScene2 extends Scene
{
  /**
   * Replaced by parseTopicItems and cleared on destroy; may be null.
   */
  ArrayList<TopicItem> topicItems;
  /**
   * Time label from the latest non-empty list response, appended by LoadVideoPageTask to later
   * list requests.
   */
  String timeLabel;
  private int sourceType;
  private String pageKey;
  /**
   * pk values of the extra navs accepted by the last reorderNavs call.
   */
  ArrayList<String> navKeys = new ArrayList();

  public WebVideoListScene2(Cocos2dRootActivity activity, int sourceType, String pageKey, String sceneArg, boolean sceneFlag)
  {
    super(activity, "MoliTVUI/webvideolist.json", 1, sceneArg, sceneFlag);
    this.sourceType = sourceType;
    this.pageKey = pageKey;
  }

  public WebVideoListScene2(Cocos2dRootActivity activity, int sourceType, String sceneArg, boolean sceneFlag)
  {
    super(activity, "MoliTVUI/webvideolist.json", 1, sceneArg, sceneFlag);
    this.sourceType = sourceType;
  }

  /**
   * Static bridge that FetchVideoListCallback uses to reach the private instance method.
   */
  static String reorderNavs(WebVideoListScene2 scene, String json)
  {
    return scene.reorderNavs(json);
  }

  private String reorderNavs(String json)
  {
    // Cleared first, so keys left from an earlier navigation response never route urls to the
    // topics list.
    this.navKeys.clear();
    int version = SceneManager.shared.getVersion();
    try
    {
      // Below this version nothing is merged and navKeys stays empty.
      if (version >= 201507230)
      {
        JSONObject root = (JSONObject)Utility.parseJSONObject(json);
        if ((root.has("pl_navs")) && (root.has("navs")))
        {
          JSONArray navs = root.getJSONArray("navs");
          JSONArray extraNavs = root.getJSONArray("pl_navs");
          // An empty pl_navs leaves navs as they are, though the JSON is still re-serialized.
          if (extraNavs.length() > 0)
          {
            ArrayList list = new ArrayList();
            for (int i = 0; i < navs.length(); i++)
              list.add(navs.getJSONObject(i));
            for (int i = 0; i < extraNavs.length(); i++)
            {
              JSONObject nav = extraNavs.getJSONObject(i);
              String display = JsonUtils.optString(nav, "display", null);
              String key = JsonUtils.optString(nav, "pk", null);
              String after = JsonUtils.optString(nav, "after", null);
              if ((!Utility.stringIsEmpty(display)) && (!Utility.stringIsEmpty(key)))
              {
                this.navKeys.add(key);
                if (!Utility.stringIsEmpty(after))
                {
                  // placed right behind the nav it names, left out if that nav is missing
                  for (int k = 0; k < list.size(); k++)
                  {
                    // The first nav whose pk matches wins, and a nav merged earlier in this loop
                    // can serve as the anchor.
                    if (after.equals(JsonUtils.optString((JSONObject)list.get(k), "pk", null)))
                    {
                      list.add(k + 1, nav);
                      break;
                    }
                  }
                  continue;
                }
                // Navs without after go to the front, so their order is reversed: pl_navs A then B
                // gives B, A, then the original navs.
                list.add(0, nav);
              }
            }
            JSONArray merged = new JSONArray();
            for (int i = 0; i < list.size(); i++)
              merged.put(list.get(i));
            root.put("navs", merged);
          }
          json = root.toString();
        }
      }
    }
    catch (Exception e)
    {
    }
    // On any parse or JSON error the input string is returned unchanged, though navKeys may
    // already hold some keys.
    return json;
  }

  static void parseTopicItems(WebVideoListScene2 scene, String json)
  {
    scene.topicItems = TopicItem.parserTopicItems(JsonUtils.optJsonArray(JsonUtils.parseJsonObject(json), "image_list"));
    if (scene.topicItems != null)
    {
      // Every non-empty log_view url of the parsed items is sent in a single sendLogs call.
      ArrayList logUrls = new ArrayList();
      for (TopicItem item : scene.topicItems)
      {
        if (!Utility.stringIsEmpty(item.log_view))
          logUrls.add(item.log_view);
      }
      MoliLogHelper.sendLogs(logUrls);
    }
  }

  @Override
  public final int handleIntEvent(int event)
  {
    // Event 2 asks for the list page size.
    if (event == 2)
      return AppConfig.getPageSize();
    return super.handleIntEvent(event);
  }

  @Override
  public final void loadImage(long loadId, int typeId, int pageNo, int loadType, int pageIndex, int extraParam, String url)
  {
    if (isDestroyed())
      return;
    // Each typeId is added only once. DataReadyNotifyTask drops results for types that are not in
    // keyCodes.
    if (!this.keyCodes.contains(typeId))
      this.keyCodes.add(Integer.valueOf(typeId));
    // Unknown load types do nothing. Type 3 leaves the switch and falls through to the base
    // loadImage, and types 1, 2 and 4 each run on a new thread.
    switch (loadType)
    {
    default:
      return;
    case 1:
      new Thread(new FetchVideoListTask(this, loadId, typeId, pageNo, loadType)).start();
      return;
    case 2:
      new Thread(new LoadVideoPageTask(this, url, pageIndex, loadId, typeId, pageNo, loadType, extraParam)).start();
      return;
    case 4:
      new Thread(new FetchVideoDetailTask(this, loadId, typeId, pageNo, loadType)).start();
      return;
    case 3:
    }
    super.loadImage(loadId, typeId, pageNo, loadType, pageIndex, extraParam, url);
  }

  @Override
  public final boolean handleKeyEvent(int eventType, int index, int extra)
  {
    if (eventType == 16)
    {
      // An index outside topicItems, or no items at all, leaves the event unhandled.
      if ((this.topicItems == null) || (this.topicItems.size() == 0) || (index < 0) || (index >= this.topicItems.size()))
        return false;
      TopicItem item = (TopicItem)this.topicItems.get(index);
      // The stat label joins type and name, so type 3 named "x" gives "3_x".
      if (item != null)
        MoliStatHelper.recordTypedEvent("FlipClicked", String.format("%d_%s", new Object[] { Integer.valueOf(item.topicItemType), Utility.checkNullString(item.getDataName()) }));
      boolean handled = TransferRouter.handleTopicItem(getActivity(), item);
      return handled;
    }
    return super.handleKeyEvent(eventType, index, extra);
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    if (this.topicItems != null)
    {
      this.topicItems.clear();
      this.topicItems = null;
    }
  }

  public final int getSourceType()
  {
    return this.sourceType;
  }
}
