/*
 * Handles clicks on tiles by dispatching on the TileData in the view's tag. Fixed negative tag
 * values pick set destinations: network test, two settings pages, account binding, search, system
 * settings, topic list, and the local recent or favorite lists. Otherwise the tile's type chooses
 * a web video list, a live play notification, a topic content list, a video info page or an
 * episode parser page. Every branch except the live one starts an activity with extras taken from
 * the tile.
 */
package com.jalronor.android.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.view.TileView;

import java.util.HashMap;
import java.util.Map;

final class TileClickListener implements View.OnClickListener {
	private final MReliPlayerActivity activity;
    TileClickListener(MReliPlayerActivity activity) {this.activity = activity; }
    @Override
    public final void onClick(final View view)
    {
        // Clicks on views that are not TileView, or whose tag is not TileData, are ignored.
        if(view.getTag() == null || !(view.getTag() instanceof TileData) || !(view instanceof TileView)) {
        	return;
        }
        
        
        TileData td = (TileData)view.getTag();
        // Tag values are tested before the tile type, so one of these negative tags wins whatever
        // type the tile has.
        if(td.tag == -95) {
            final Intent intent = new Intent(this.activity, NetworkTestActivity.class);
            this.activity.startActivity(intent);
        }
        else if(td.tag == -94) {
            final Intent intent = new Intent(this.activity, SettingActivity.class);
            intent.putExtra("title", td.title);
            // SettingActivity opens at index 0 here and at index 1 for tag -87, with the tile
            // title passed along.
            intent.putExtra("index", 0);
            this.activity.startActivity(intent);
        }
        else if(td.tag == -87) {
            final Intent intent = new Intent(this.activity, SettingActivity.class);
            intent.putExtra("title", td.title);
            intent.putExtra("index", 1);
            this.activity.startActivity(intent);
        }
        else if(td.tag == -86) {
            // Account binding opens only when Utility.checkNetwork reports a connection; otherwise
            // the no-network prompt is shown.
            if(Utility.checkNetwork()) {
                final Intent intent = new Intent(this.activity, AccountBindAcitvity.class);
                this.activity.startActivity(intent);
            }
            else {
                AppStartupHelper.showNoNetworkPrompt();
            }
        }
        else if(td.tag == -93) {
            final Intent intent = new Intent(this.activity, SearchActivity.class);
            this.activity.startActivity(intent);
        }
        else if(td.tag == -92) {
            // Opens the system Settings app by explicit component; any failure to launch it is
            // ignored.
            try {
                final Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
                intent2.setAction("android.intent.action.VIEW");
                this.activity.startActivity(intent2);
            }
            catch(Exception ex) {}
        }
        else if(td.tag == -89) {
            final Intent intent = new Intent(this.activity, TopicListActivity.class);
            // categoryId is the tag itself, so it is always -89 here.
            intent.putExtra("categoryId", td.tag);
            intent.putExtra("categoryTitle", td.title);
            this.activity.startActivity(intent);
        }
        else if(td.type == TileData.TileDataType.WebVideo || td.tag == -98 || td.tag == -99) {
            Intent intent;
            // A positive tag opens the web list, while zero or negative opens the local list. For
            // example, tag -99 opens LocalRecordVideoListActivity with categoryId -99, which
            // RecordVideoListSetup passes to reloadList.
            if(td.tag > 0 ) {
                intent = new Intent(this.activity, WebVideoListActivity.class);
            }
            else {
                intent = new Intent(this.activity, LocalRecordVideoListActivity.class);
            }
            intent.putExtra("categoryId", td.tag);
            intent.putExtra("categoryTitle", td.title);
            this.activity.startActivity(intent);
        }
        else if(td.type == TileData.TileDataType.Live) {
            // Live tiles use the first channel for the tag; nothing happens if there is none.
            final LiveChannel channel = LiveChannelManager.getInstance().getFirstChannel(td.tag);
            // A channel whose cid is -91 but that is not in category -91 has its category reset
            // before it is played.
            if(channel != null && channel.cid == -91 && !channel.isInCateogry(-91)) {
            	channel.resetCategory();
            }
            if(channel != null) {
                // Play is requested through the notify_playactivity_begin notification, which
                // carries the tag and the channel's play list, instead of an activity started
                // here.
                ObserverManager.getInstance().notify("notify_playactivity_begin", Integer.valueOf(td.tag), LiveChannelManager.getInstance().getPlayList(channel));
            }
        }
        else if(td.type == TileData.TileDataType.Topic) {
            final Intent intent = new Intent(this.activity, TopicContentListActivity.class);
            intent.putExtra("topic", td.tag);
            // topictype carries the enum value itself, which goes into the intent as a
            // Serializable.
            intent.putExtra("topictype", td.type);
            this.activity.startActivity(intent);
        } else if(td.type == TileData.TileDataType.WebVideoInfo) {
            // The shared current web video is cleared before the info page opens.
            WebVideoContext.shareInstance.setCurrentWebVideo(null);
            final Intent intent = new Intent(this.activity, WebVideoInfoActivity.class);
            intent.putExtra("webVideoId", td.tag);
            this.activity.startActivity(intent);
        } else if(td.type == TileData.TileDataType.Episode) {
	        String arg = td.arg;
	        Map<String, String> extraData = new HashMap<String, String>();
	        // arg is split on & and then on =, and pieces without exactly one = are skipped. For
	        // example, t=2&e=5&s=1 gives episodeType 2, webvideoitemId 5 and navId 1.
	        if(!Utility.stringIsEmpty(arg)) {
	            String[] maparr = arg.split("&");
	            for(String s : maparr) {
	            	String[] sarr = s.split("=");
	                if(sarr.length == 2) {
	                    extraData.put(sarr[0], sarr[1]);
	                }
	            }
	        }
            final Intent intent = new Intent(this.activity, WebVideoUrlParserActivity.class);
            intent.putExtra("webvideoId", td.tag);
            intent.putExtra("episodeType", Utility.parseInt(extraData.get("t")));
            intent.putExtra("webvideoName", td.title);
            intent.putExtra("webvideoitemId", Utility.parseInt(extraData.get("e")));
            intent.putExtra("navId", Utility.parseInt(extraData.get("s")));
            this.activity.startActivity(intent);
        }
    }
}
