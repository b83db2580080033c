/*
 * Connects a media player to its on-screen controls: keys, taps, gestures and menu picks become
 * calls on a PlayerManager, and the player's statuses and messages become changes to the panel,
 * info view and center info. onFinishInflate finds the child views and links them back to this
 * controller, onAttachedToWindow starts gesture handling and registers for observer notifications,
 * and onDetachedFromWindow undoes both and nulls every view, the manager and the item. Most work
 * also needs setPlayerManager and setPlayItem first; until then many calls return early or show a
 * disabled menu. The build*Menu methods fill FunctionItemData lists whose tag is the onItemAction
 * case that handles the picked value. Fields shared between those paths include playing, playItem,
 * frameMode, panelMode and the zoom snapshot.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.player.Anchor3JNILib;
import com.belnovio.android.player.AudioTrackInfo;
import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.player.SubtitleInfo;
import com.belnovio.android.plugin.BaseUIPlugin;
import com.belnovio.android.plugin.IPlayerUIPlugin;
import com.belnovio.android.plugin.IUIPluginCallback;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.UIPluginManager.UIPluginType;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartupHelper;
import com.jalronor.android.R;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.CIBNLiveChannel;
import com.jalronor.android.model.FunctionItem;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.ParsePlayItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayItem.PlayItemResetType;
import com.jalronor.android.model.PlayItem.PlayItemSubType;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayList.PlayInBackgroundStyle;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.ItemActionListener;
import com.jalronor.android.view.LightExerciseHistoryView;
import com.jalronor.android.view.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.Map;

public class PlayerController extends FrameLayout implements MRObserver, ItemActionListener, PlayerControl, PlayerHost2 {
	
	/**
	 * Set true by the Playing and Ready statuses and false by Paused; the play and pause actions
	 * and the center-key handling branch on it.
	 */
	boolean playing;
	PlayerPanelView panel;
	PlayerInfoView infoView;
	private PlayerExpandView expandView;
	TouchGestureHandler gestureHandler;
	/**
	 * Holds isPlayerPrepared() as read at the last Ready, Playing or Paused status; isPrepared
	 * returns this stored value, not a fresh check.
	 */
	private boolean preparing;
	/**
	 * Only onFinishInflate assigns this, and it sets Forbidden, so canPlayInBackground returns
	 * false unless the value changes elsewhere.
	 */
	private PlayInBackgroundStyle backgroundStyle;
	private PlayItem playItem;
	/**
	 * Action 1007 records whether playback was running before the expand view opens; action 1020
	 * resumes playback only when this is true, then clears it.
	 */
	private boolean wasPlaying;
	/**
	 * Set by pinch-zoom action 1024; cleared by updateVideoLayout, and by action 1026 once the
	 * surface is back to the full view with no margins. Pan action 1023 moves the video only while
	 * this is true.
	 */
	private boolean _isZooming;
	PlayerManager core;
	private boolean switching;
	/**
	 * -1 means no frame mode chosen yet, and setPlayItem then reads it from config once.
	 * updateVideoLayout treats 1 as native size scaled by the sample aspect ratio, 2 as fit inside
	 * the view keeping aspect, and 3 as fill the view.
	 */
	private int frameMode = -1;
	private CenterInfoView centerInfo = null;
	private PlayerStatus status = PlayerStatus.None;
	/**
	 * buildStereoMenu and action 1018 work only while this is above 0; setPlayItem sets it back to
	 * 1 for URL items.
	 */
	private int audioMode = 1;
	/**
	 * Selected stereo entry: 0 keeps both channels, 1 keeps only the left and 2 only the right
	 * when the AudioTrack fallback in action 1018 is used.
	 */
	private int stereoMode = 0;
    private boolean keyHandled = false;
    private String lastTitle = null;
    private String lastUrl = null;
    private boolean timedOut = false;
    /**
     * 0 routes loading text and progress to infoView's center area, 1 routes them to centerInfo;
     * setProgressState changes it.
     */
    private int panelMode = 0;
    /**
     * Copied from the item in setPlayItem and cleared when the user changes the decoder (action
     * 1015); OpenHWFailed shows its message only while this is false.
     */
    private boolean firstErrorFlag = true;
    /**
     * Posted on the main handler 20 s after a Paused status and removed on Playing and when back
     * hides the panel.
     */
    private Runnable hideRunnable = new PanelHideTask(this);
    /**
     * baseWidth, baseHeight and basePoint hold the surface size and signed offset captured by
     * action 1025 when a pinch starts; action 1024 scales from them and action 1026 clears them.
     */
    private int baseWidth = 0;
    private int baseHeight = 0;
    /**
     * Size last given to the video surface by updateVideoLayout; zooming uses it as the smallest
     * allowed size and action 1026 compares against it.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private Point basePoint = null;
    /**
     * Set by message 317 and markBuffering, cleared on Ready; while set, a 100% progress message
     * (308) closes the loading display.
     */
    private boolean _isBuffering = false;
    /**
     * Target position for the pending delayed seek; each seekDelayed call overwrites it.
     */
    int seekTarget = 0;
    private final Runnable seekRunnable = new SeekTask(this);
    /**
     * Nulled in onDetachedFromWindow, which is why every post through it checks for null first.
     */
    private Handler handler = new Handler();
    private final Runnable rewindRunnable = new RewindTask(this);
    private final Runnable fastForwardRunnable = new FastForwardTask(this);
    /**
     * Time of the key press that opened the panel during live-channel switching; key-up handling
     * uses it to space the repeat runnable.
     */
    private long lastKeyTime = 0L;
    /**
     * Non-null while the history overlay is on screen; handleKeyEvent, handleMenu and handleBack
     * check it to leave keys to the overlay.
     */
    LightExerciseHistoryView historyView = null;
    
	public PlayerController(Context context) {
		super(context);
	}

	public PlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void noop() {}

	/**
	 * Used when the player closes and on detach: resets the info view, dismisses centerInfo and
	 * hides every panel part.
	 */
	private void hideAllPanels()
	{
		if (infoView != null) infoView.reset();
		showCenterInfo(false);
		if (panel != null) panel.hideAll();
	}
	
	/**
	 * Does nothing when infoView is missing or the manager reports player state 3, even in
	 * panelMode 1, where centerInfo would be used; otherwise shows the loading display that
	 * panelMode selects.
	 */
	private void showProgressBar() {
		Utility.LogD("Debug", "showProgressBar");
		
		if (infoView == null || core != null && core.getPlayerState() == 3) return;
		
		if (panelMode == 0 && infoView != null)
			infoView.setCenterVisible(true);
		else if (panelMode == 1 && centerInfo != null) {
			showCenterInfo(true);
		}
	}
	
	/**
	 * Mirror of showProgressBar with the same early returns, hiding whichever loading display
	 * panelMode selects.
	 */
	private void closeProgressBar() {
		Utility.LogD("Debug", "closeProgressBar");
		if (infoView == null || core != null && core.getPlayerState() == 3) return;
		
		if (panelMode == 0 && infoView != null)
			infoView.setCenterVisible(false);
		else if (panelMode == 1 && centerInfo != null) {
			showCenterInfo(false);
		}
	}
	
	private boolean isViewVisible() {
		return getVisibility() == View.VISIBLE;
	}
	
	// A single entry is always selected; -1 when nothing matches.
	private static int findAudioTrackIndex(ArrayList list, int id) {
		if (list == null || list.size() == 0) return -1;
		if (list.size() == 1) return 0;
		
		// Matches on the track id, not the list position: for ids [3, 7] and id 7 the result is 1;
		// with one entry the id is not checked at all.
		for (int i = 0; i < list.size(); i++) {
			AudioTrackInfo ai = (AudioTrackInfo) list.get(i);
			if (ai != null && ai.id == id) return i;
		}
		
		return -1;
	}
	
	/**
	 * Asks the player plugin for a map with key 20005 and the given title, then builds items from
	 * its "names", "desc" and "values" arrays. "index" sets the selection (-1 if absent), and each
	 * position listed under "unselected" gets canSelected false. The result is null when there is
	 * no plugin, the data is not a Map, no items result, or any cast fails, since the catch
	 * swallows the exception. Tag 1040 sends the picked value back to the plugin in onItemAction.
	 */
	public static FunctionItemData buildPluginMenu(String title) {
		BaseUIPlugin plugin = PluginFactory.single().getBaseUIPlugin(UIPluginType.Player);
		if (plugin != null) {
			Object o = plugin.getData(20005, title);
			if (o != null && (o instanceof Map)) {
				try {
					Map infoMap = (Map)o;
					FunctionItemData itemData = new FunctionItemData();
					itemData.title = (String)infoMap.get("title");
					itemData.tag = 1040;
					itemData.setItems((String[])infoMap.get("names"), null, (String[])infoMap.get("desc"), (Object[])infoMap.get("values"));
					if (infoMap.containsKey("index"))
						itemData.index = Utility.parseInt(infoMap.get("index"));
					else
						itemData.index = -1;
					if (infoMap.containsKey("unselected")) {
						ArrayList list = (ArrayList)infoMap.get("unselected");
						if (list != null) {
							for (Integer i : (ArrayList<Integer>) list) {
								FunctionItem item = itemData.getItem(i.intValue());
								if (item != null) {
									item.canSelected = false;
								}
							}
						}
					}
					if (itemData.getCount() > 0)
						return itemData;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}
	
	// A single entry is always selected; -1 when nothing matches.
	private static int findSubtitleIndex(ArrayList list, int id) {
		if (list == null || list.size() == 0) return -1;
		if (list.size() == 1) return 0;
		
		// Matches on the subtitle id, as findAudioTrackIndex does for audio tracks.
		for (int i = 0; i < list.size(); i++) {
			SubtitleInfo si = (SubtitleInfo) list.get(i);
			if (si != null && si.id == id) return i;
		}
		
		return -1;
	}
	
	/**
	 * Posts the text as a message with arg1 80 after 10 ms; handleMessage case 80 shows the
	 * loading display and puts the text in it.
	 */
	private void showMessage(int msgId) {
		Message msg = Message.obtain();
		msg.arg1 = 80;
		msg.obj = getContext().getString(msgId);
		postMessageDelayed(msg);
	}
	
	/**
	 * Returns null without a manager, with fewer than two playable entries, or for any provider
	 * that is neither a PlayList nor a WebVideoPlayList. A PlayList gives one entry per item with
	 * its position as the value, under tag 1012, which action 1012 passes to playEpisode. A
	 * WebVideoPlayList gives one entry per sub-list under tag 1041.
	 */
	public final FunctionItemData buildPlaylistMenu()
 	{
 		if (core == null) return null;
 		
 		PlayListProvider provider = core.getPlayList2();
 		if (provider == null || provider.getPlayCount() <= 1) return null;
 		
 		FunctionItemData data = new FunctionItemData();
 		if (provider instanceof PlayList)
 		{
 			PlayList playList = (PlayList)provider;
 			data.title = getContext().getString(R.string.episodes);
 			
 			ArrayList itemTextList = new ArrayList();
 			ArrayList itemDescList = new ArrayList();
 			ArrayList itemValueList = new ArrayList();
 			if (playList == null || playList.size() <= 1) return null;
 			int n = playList.size();
 			for (int i = 0; i < n; i++) {
 				itemValueList.add(i);

 				// Web items give episode title and description; other items add only their title
 				// and no description.
 				if (playList.get(i) instanceof WebVideoPlayItem) {
 					WebVideoPlayItem item = (WebVideoPlayItem)playList.get(i);
 					itemTextList.add(item.episodeTitle);
 					itemDescList.add(item.episodeDesc);
 				}
 				else
 					itemTextList.add(playList.get(i).title);
 			}
 			// Selection is the playing position, so the menu opens on the current episode.
 			data.index = playList.getCurrentPos();
 			data.setItems((String[])itemTextList.toArray(new String[0]), null, (String[])itemDescList.toArray(new String[0]), itemValueList.toArray());
 			data.tag = 1012;
 		}
 		else if (provider instanceof WebVideoPlayList)
 		{
 			WebVideoPlayList playList = (WebVideoPlayList)provider;
 			data.title = getContext().getString(R.string.Sets);
 			
 			ArrayList itemTextList = new ArrayList();
 			ArrayList itemDescList = new ArrayList();
 			ArrayList itemValueList = new ArrayList();
 			for (int i = 0; i < playList.getPlayListCount(); i++)
 			{
 				itemTextList.add(playList.getPlayList(i).getTitle());
 				itemValueList.add(i);
 			}
 			// Descriptions stay empty here; values are sub-list indexes, which action 1041 turns
 			// into the first position of that sub-list.
 			data.index = playList.getIndex();
 			data.setItems((String[])itemTextList.toArray(new String[0]), null, (String[])itemDescList.toArray(new String[0]), itemValueList.toArray());
 			data.tag = 1041;
 		}
 		else
 			return null;
 		
 		return data;
 	}
 	
     /**
      * Null unless the manager's provider is a WebVideoPlayList.
      */
     public final String getWebPlaylistTitle() {
         PlayListProvider provider = getPlayListProvider();
         return provider != null && (provider instanceof WebVideoPlayList) ? ((WebVideoPlayList)provider).getTitle() : null;
     }
 	
 	/**
 	 * Without an available player or item the menu gets one disabled placeholder entry, as it does
 	 * for hardware decoding or a downloading item; only soft decoding of a non-downloading item
 	 * gets real choices. Unlike those cases, an empty play_speed array returns null. Tag 1016
 	 * makes action 1016 apply the picked Float as the rate.
 	 */
 	public final FunctionItemData buildSpeedMenu()
 	{
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.speed);
 		data.tag = 1016;
 		
 		if (core == null || !core.isPlayerAvailable() || playItem == null)
 		{
 			data.setItems(new String[] { getContext().getString(R.string.menu_disabled) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 			return data;
 		}
 		
 		if (!core.isSoftDecodePlayer())
 		{
 			data.setItems(new String[] { getContext().getString(R.string.no_video) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 		}
 		else if (playItem.isDownloading())
 		{
 			data.setItems(new String[] { getContext().getString(R.string.cache_playing) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 		}
 		else
 		{
 			String[] speeds = getResources().getStringArray(R.array.play_speed);
 			if (speeds == null || speeds.length == 0) return null;
 		
 			ArrayList texts = new ArrayList();
 			ArrayList values = new ArrayList();
 			for (int i = 0; i < speeds.length; i++)
 			{
 				// The first half of the array is labelled slow, the middle entry normal and the
 				// rest fast: with 5 entries, 5/2 = 2, so indexes 0 and 1 are slow, 2 is normal and
 				// 3 and 4 are fast.
 				if (i >= 0 && i < speeds.length / 2)
 					texts.add(getContext().getString(R.string.slow) + " " + speeds[i]);
 				else if (i == speeds.length / 2)
 					texts.add(getContext().getString(R.string.normal) + " " + speeds[i]);
 				else
 					texts.add(getContext().getString(R.string.fast) + " " + speeds[i]);
 		
 				// Each entry must parse as a float, or Float.valueOf throws out of this method.
 				values.add(Float.valueOf(speeds[i]));
 			}
 			data.setItems((String[])texts.toArray(new String[0]), values.toArray());
 			// The selection comes from matching the player's current rate against the speed
 			// strings.
 			data.index = Utility.getSpeedSelectedIndex(speeds, core.getRate());
 		}
 		return data;
 	}
 	
 	/**
 	 * Lists the item's play sources with their index values under tag 1032, which action 1032
 	 * turns into resetPlayItem with SwitchSourceWithIndex.
 	 */
 	public final FunctionItemData buildSourceMenu()
 	{
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.switch_source);
 		data.tag = 1032;
 		
 		if (playItem == null)
 		{
 			data.setItems(new String[] { getContext().getString(R.string.menu_disabled) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 			return data;
 		}
 		
 		String[] itemArray = (String[])playItem.getSourceNameArray().toArray(new String[0]);
 		
 		String[] desc1;
 		String[] desc2;
 		// Live channels use name list 1 as the first description and list 2 as the second; other
 		// items swap the two lists.
 		if (playItem instanceof LiveChannel) {
 			desc1 = (String[])playItem.getSourceName1Array().toArray(new String[0]);
 			desc2 = (String[])playItem.getSourceName2Array().toArray(new String[0]);
 		}
 		else {
 			desc1 = (String[])playItem.getSourceName2Array().toArray(new String[0]);
 			desc2 = (String[])playItem.getSourceName1Array().toArray(new String[0]);
 		}
 		
 		data.setItems(itemArray, desc1, desc2, playItem.getSourceIndexArray().toArray());
 		data.index = playItem.sourceIndex;
 		return data;
 	}
 	
 	/**
 	 * Only web and parsed items have sites; each site name is both label and value, and action
 	 * 1039 passes the picked name to setPendingUrl.
 	 */
 	public final FunctionItemData buildSiteMenu() 
 	{
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.switch_site);
 		data.tag = 1039;
 		
 		if (playItem == null || (!(playItem instanceof WebVideoPlayItem) && !(playItem instanceof ParsePlayItem)))
 		{
 			data.setItems(new String[] { getContext().getString(R.string.menu_disabled) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 			return data;
 		}
 		
 		ArrayList list = null;
 		if (playItem instanceof WebVideoPlayItem) {
 			list = ((WebVideoPlayItem)playItem).getSiteNameArray();
 		}
 		else {
 			list = ((ParsePlayItem)playItem).getSiteNameArray();
 		}
 		String str[] = (String[])list.toArray(new String[0]);
 		data.setItems(str, str);
 		// indexOf gives -1 when the current site name is not in the list, leaving nothing
 		// selected.
 		if (playItem instanceof WebVideoPlayItem)
 			data.index = list.indexOf(((WebVideoPlayItem)playItem).getCurrentSiteName());
 		else
 			data.index = list.indexOf(((ParsePlayItem)playItem).getCurrentSiteName());
 		return data;
 	}
 	
 	/**
 	 * Lists the item's available definitions under tag 1038; action 1038 passes the picked
 	 * VideoDefinition to setDefinition.
 	 */
 	public final FunctionItemData buildDefinitionMenu()
 	{
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.switch_definition);
 		data.tag = 1038;
 		if (playItem == null || (!(playItem instanceof WebVideoPlayItem) && !(playItem instanceof ParsePlayItem)))
 		{
 			data.setItems(new String[] { getContext().getString(R.string.menu_disabled) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 			return data;
 		}
 	    
 		ArrayList defList = null;
 		if (playItem instanceof WebVideoPlayItem) {
 			defList = ((WebVideoPlayItem)playItem).getVideoDefinitionArray();
 		}
 		else {
 			defList = ((ParsePlayItem)playItem).getVideoDefinitionArray();
 		}
 		Context context = getContext();
 		String[] definitions = context.getResources().getStringArray(R.array.definition_values);
 		String[] defStrList = new String[defList.size()];
 		for (int i = 0; i < defList.size(); i++) {
 			// Labels come from definition_values by enum ordinal, so that array must follow the
 			// VideoDefinition declaration order.
 			defStrList[i] = definitions[((VideoDefinition)defList.get(i)).ordinal()];
 		}
 		data.setItems(defStrList, defList.toArray());
 		// The current definition goes through VideoDefinition.merge before the lookup, and indexOf
 		// uses equals, so a value not in the list selects -1.
 		if (playItem instanceof WebVideoPlayItem)
 			data.index = defList.indexOf(VideoDefinition.merge(((WebVideoPlayItem)playItem).getCurrentVideoDefinition()));
 		else
 			data.index = defList.indexOf(VideoDefinition.merge(((ParsePlayItem)playItem).getCurrentVideoDefinition()));
 		return data;
 	}
 	
 	/**
 	 * Returns null for CIBN live channels, so the decode menu is left out for them. Otherwise
 	 * labels from decode_type are paired in order with values 0 and 1, and the selection is 1 only
 	 * when the item's decode type is 1.
 	 */
 	public final FunctionItemData buildDecodeMenu()
 	{
 		if (playItem != null && (playItem instanceof CIBNLiveChannel)) return null;
 		
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.decode_type);
 		data.tag = 1015;
 		if (playItem == null)
 		{
 			data.setItems(new String[] { getContext().getString(R.string.menu_disabled) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 		}
 		else
 		{
 			String[] decodes = getContext().getResources().getStringArray(R.array.decode_type);
 			data.setItems(decodes, new Object[] { Integer.valueOf(0), Integer.valueOf(1) });
 			data.index = playItem.getDecodeType() == 1 ? 1 : 0;
 		}
 		return data;
 	}
 	
 	/**
 	 * Plugin key 20006 must return Boolean true to use the extended menu from key 20004; any other
 	 * answer falls back to buildPluginMenu(null). Tag 1042 makes action 1042 open the history view
 	 * for the custom value -99 and pass any other value to the plugin with key 20002.
 	 */
 	public final FunctionItemData buildPluginMenuWithCustom() {
 		BaseUIPlugin plugin = PluginFactory.single().getBaseUIPlugin(UIPluginType.Player);
 		if (plugin != null) {
 			Object o = plugin.getData(20006, null);
 			if (o == null || !(o instanceof Boolean) || (Boolean)o == false) {
 				return buildPluginMenu(null);
 			}
			o = plugin.getData(20004, null);
			if (o != null && (o instanceof Map)) {
				try {
					Map infoMap = (Map)o;
					FunctionItemData itemData = new FunctionItemData();
					itemData.title = (String)infoMap.get("title");
					itemData.tag = 1042;

					String[] names = (String[])infoMap.get("names");
					String[] desc = (String[])infoMap.get("desc");
					Object[] values = (Object[])infoMap.get("values");
					boolean customEnabled = false;
					// Prepend the custom entry as the first item.
					if (AppStartupHelper.enabled && names != null) {
						String[] names2 = new String[names.length + 1];
						String[] desc2 = (desc == null ? null : new String[desc.length + 1]);
						// A null values array throws here; the catch below turns that into a null
						// result.
						Object[] values2 = new Object[values.length + 1];
						// Copies every plugin entry one slot later after the custom entry: names
						// [A, B] become [Custom, A, B] and values [x, y] become [-99, x, y].
						for (int i = 0; i < names2.length; i++) {
							if (i == 0) {
								names2[0] = getContext().getString(R.string.Custom_keys);
								if (desc2 != null)
									desc2[0] = null;
								values2[0] = -99;
							}
							else {
								names2[i] = names[i-1];
								if (desc2 != null)
									desc2[i] = desc[i-1];
								values2[i] = values[i-1];
							}
						}
						customEnabled = true;
						names = names2;
						desc = desc2;
						values = values2;
					}
					itemData.setItems(names, null, desc, values);
					if (infoMap.containsKey("index"))
						itemData.index = Utility.parseInt(infoMap.get("index"));
					else
						itemData.index = -1;
					// The custom entry gets canSelected false, and a plugin selection moves by one
					// to follow the shift: plugin index 2 becomes 3, while -1 stays -1.
					if (customEnabled) {
						FunctionItem item0 = itemData.getItem(0);
						if (item0 != null)
							item0.canSelected = false;
						if (itemData.index >= 0)
							itemData.index++;
					}
					if (infoMap.containsKey("unselected")) {
						ArrayList list = (ArrayList)infoMap.get("unselected");
						if (list != null) {
							for (Integer i : (ArrayList<Integer>) list) {
								// Positions listed as unselected shift by one in the same way, so
								// plugin position 0 disables item 1.
								FunctionItem item = itemData.getItem((customEnabled ? 1 + i.intValue() : i.intValue()));
								if (item != null) {
									item.canSelected = false;
								}
							}
						}
					}
					if (itemData.getCount() > 0)
						return itemData;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
 	}

	/**
	 * 0 unless the player is available; the value comes from getHandlerState(), not from
	 * getPosition() as in getCurrentPosition.
	 */
	@Override
	public final int getPosition() {
		return core != null && core.isPlayerAvailable() ? core.getHandlerState() : 0;
	}

	/**
	 * Only the latest pos is kept and any pending post is cancelled first, so a burst of calls
	 * less than 500 ms apart ends in one run of seekRunnable. After detach handler is null and
	 * only seekTarget changes.
	 */
	@Override
	public final void seekDelayed(int pos) {
		seekTarget = pos;
		if (handler != null) {
			handler.removeCallbacks(seekRunnable);
			handler.postDelayed(seekRunnable, 500L);
		}
	}

	/**
	 * Handles every action code from menus, keys, gestures and the plugin; it needs both panel and
	 * manager, and restarts the panel's hide timer before each action. Any exception, including a
	 * ClassCastException from an obj of the wrong type, is caught and ignored, so a bad call
	 * simply does nothing.
	 */
	@Override
	public final void onItemAction(int index, Object obj) {
		try {
			if (panel == null || core == null) return;
	
			panel.resetHideTimer();
			
			String[] subTitles = null;
			
			switch (index)
			{
			case 1000:
				// Play is ignored while already playing; the Playing status is still sent when the
				// player is unavailable, which updates the flags and observers.
				if (playing) break;
				if (core != null && core.isPlayerAvailable())
				{
					core.startPlayback();
				}
				onStatus(PlayerStatus.Playing);
				break;
			case 1001:
				// Pause is refused for live channels, which only switch channels.
				if (!playing || playItem == null || playItem instanceof LiveChannel)
					break;
	
				if (core != null && core.isPlayerAvailable()) core.setPausedState(true);
				onStatus(PlayerStatus.Paused);
				break;
			// Rewind one step: the step is an entry of fast_by_percentage or fast_by_time chosen
			// by the configured index, where -1 means 2 and an index past the end uses the last
			// entry. Percentage mode: duration 600000, pos 120000, entry 10 gives 120000 - 10 *
			// 600000 / 100 = 60000; an entry of 0 means 5 %. Time mode: entry 10 means 10 s back
			// and 0 means 5 s. The result is clamped to 0..duration, sent through the 500 ms seek
			// debounce and announced to observers so the progress display moves at once.
			case 1002:
				if (core != null && playItem != null && playItem.playItemSubType != PlayItemSubType.Live) {
					if (panel != null)
						panel.show();
					int pos = getCurrentPosition();
					if (panel != null)
						panel.holdProgress();
					int duration = core != null ? core.getDuration() : 0;
					
					int f = AppConfig.getFastByIndex();
					int newpos;
					Boolean percentage = Boolean.valueOf(AppConfig.getConfigBoolean("FastByChoice", true));
					if (percentage) {
						String[] items = getResources().getStringArray(R.array.fast_by_percentage);
						if (items.length == 0) break;
						if (f < 0) f = 2;
						int fb = Integer.parseInt(items[(f >= items.length ? items.length-1 : f)]);
						if (fb == 0)
							newpos = (int)(pos - (duration * 0.05));
						else
							newpos = (int)(pos - fb * duration / 100.0);

						if (newpos < 0) newpos = 0;
						if (newpos > duration) newpos = duration;
					}
					else {
						String[] items = getResources().getStringArray(R.array.fast_by_time);
						if (items.length == 0) break;
						if (f < 0) f = 2;
						int fb = Integer.parseInt(items[(f >= items.length ? items.length-1 : f)]);
						if (fb == 0)
							newpos = pos - 5000;
						else
							newpos = pos - fb * 1000;

						if (newpos < 0) newpos = 0;
						if (newpos > duration) newpos = duration;
					}
					seekDelayed(newpos);
					
					ObserverManager.getInstance().notify("notify_player_setprogress", null, Integer.valueOf(newpos));
				}
				break;
			// Forward one step with the same rules as 1002: pos 590000, entry 10 and duration
			// 600000 give 650000, which the clamp turns into 600000.
			case 1003:
				if (core != null && playItem != null && playItem.playItemSubType != PlayItemSubType.Live) {
					if (panel != null)
						panel.show();
					int pos = getCurrentPosition();
					if (panel != null)
						panel.holdProgress();
					int duration = core != null ? core.getDuration() : 0;
					
					int f = AppConfig.getFastByIndex();
					if (f < 0) f = 2;
					int newpos;
					Boolean percentage = Boolean.valueOf(AppConfig.getConfigBoolean("FastByChoice", true));
					if (percentage) {
						String[] items = getResources().getStringArray(R.array.fast_by_percentage);
						int fb = Integer.parseInt(items[(items.length <= f ? items.length-1 : f)]);
						if (fb == 0)
							newpos = (int)(pos + (duration * 0.05));
						else
							newpos = (int)(pos + fb * duration / 100.0);
						
						if (newpos < 0) newpos = 0;
						if (newpos > duration) newpos = duration;
					}
					else {
						String[] items = getResources().getStringArray(R.array.fast_by_time);
						int fb = Integer.parseInt(items[(items.length <= f ? items.length-1 : f)]);
						if (fb == 0)
							newpos = pos + 5000;
						else
							newpos = pos + fb * 1000;
						
						if (newpos < 0) newpos = 0;
						if (newpos > duration) newpos = duration;
					}
					seekDelayed(newpos);
					
					ObserverManager.getInstance().notify("notify_player_setprogress", null, Integer.valueOf(newpos));
				}
				break;
			// Left-key switching on a live channel sends 1004, which calls skipItem with 2; 1005
			// comes from the right key and calls skipItem with 1. 1004 needs a Boolean obj, while
			// 1005 treats null as true.
			case 1004:
				if (core != null)
					core.skipItem(2, ((Boolean)obj).booleanValue());
				break;
			case 1005:
				if (core != null)
					core.skipItem(1, obj != null ? ((Boolean)obj).booleanValue() : true);
				break;
			// Records the playing state only when the expand view exists and is not yet expanded,
			// so that action 1020 resumes only what was playing.
			case 1007:
				if (core != null && core.isPlayerAvailable() && expandView != null && !expandView.isExpanded())
					wasPlaying = playing;
				break;
			// obj is one of the frame menu values 1, 3 or 2; the layout is redone with the new
			// mode.
			case 1009:
				if (obj != null) {
					frameMode = ((Integer)obj).intValue();
					updateVideoLayout();
				}
				break;
			case 1011:
				if (panel != null)
				{
					if (panel.isMenuShown())
						panel.dismiss();
					else
						panel.openMenu();
				}
				break;
			// null on a live channel opens the channel list; a PlayList replaces the list, a
			// PlayItem is played, and an Integer is a playlist position from buildPlaylistMenu or
			// buildEpisodeMenu.
			case 1012:
				if (core == null) break;
				if (obj == null)
				{
					if (playItem instanceof LiveChannel)
						panel.showChannelList(false);
				} else if (obj instanceof PlayList)
					core.setPlayList((PlayList)obj);
				else if (obj instanceof PlayItem)
					core.playItem((PlayItem)obj, false, true);
				else if (obj instanceof Integer)
				{
					core.playEpisode(((Integer)obj).intValue());
				}
				break;
			case 1015:
				if (panel != null && expandView != null && !expandView.isExpanded())
					panel.show();
				
				// Clearing the flag lets a later OpenHWFailed status show its message after the
				// user picks a decoder.
				if (core != null) {
					firstErrorFlag = false;
					core.convertDecodingPlayer(((Integer)obj).intValue());
				}
				break;
			// Rate changes are refused with an info hint for hardware decoding and for downloading
			// items; obj is a Float from the speed menu.
			case 1016:
				if (!core.isSoftDecodePlayer()) {
					if (infoView != null)
						infoView.showDelayedInfo(getContext().getString(R.string.player_tip_no_video));
					break;
				}
				if (playItem != null && playItem.isDownloading()) {
					if (infoView != null)
						infoView.showDelayedInfo(getContext().getString(R.string.player_tip_downloading));
					break;
				}
				if (core != null)
					core.setRate(((Float)obj).floatValue() * 1.0F);
				break;
			case 1017: {
				// obj is an audio track id from buildAudioMenu; it is applied only for soft
				// decoding of a non-downloading item.
				int n = ((Integer)obj).intValue();
				if (core != null && core.isPlayerAvailable()) {
					if (!core.isSoftDecodePlayer()) {
						if (infoView != null)
							infoView.showDelayedInfo(getContext().getString(R.string.player_tip_no_video));
						break;
					}
					if (playItem != null && playItem.isDownloading()) {
						if (infoView != null)
							infoView.showDelayedInfo(getContext().getString(R.string.player_tip_downloading));
						break;
					}
					if (core != null)
						core.setAudioTrack(n);
				}
				}
				break;
			case 1018: {
				int mode = ((Integer)obj).intValue();
				// The mode is stored even if the player lacks stereo support, so buildStereoMenu
				// shows the choice.
				if (audioMode > 0 && core != null && core.isPlayerAvailable()) {
					stereoMode = mode;
					// A player that supports SetAudioStereo handles the mode itself; otherwise the
					// JNI library's AudioTrack gets fixed channel volumes, and any mode other than
					// 0, 1 or 2 leaves them unchanged.
					if (core.isSupportMethod("SetAudioStereo")) {
						core.setAudioStereo(stereoMode);
						break;
					}
					AudioTrack mAudioTrack = Anchor3JNILib.getInstance().mAudioTrack;
					if (mAudioTrack != null) {
						if (stereoMode == 0)
							mAudioTrack.setStereoVolume(1.0F, 1.0F);
						else if (stereoMode == 1)
							mAudioTrack.setStereoVolume(1.0F, 0.0F);
						else if (stereoMode == 2)
							mAudioTrack.setStereoVolume(0.0F, 1.0F);
					}
				}
				}
				break;
			case 1019:
				if (infoView != null && obj != null && playItem != null && playItem.playItemSubType != PlayItemSubType.Live)
					infoView.setAngleText(String.format(getContext().getString(R.string.speed), (String)obj));
				break;
			case 1020:
				if (wasPlaying && core != null && core.isPlayerAvailable()) {
					core.startPlayback();
					onStatus(PlayerStatus.Playing);
					wasPlaying = false;
				}
				break;
			// If the player reports its own subtitle tracks, n is a track id (-1 from
			// buildSubtitleMenu's close entry). Otherwise n indexes external subtitle names, taken
			// from the playlist for URL items or from files next to a local video; a negative n
			// clears the subtitle and an index past the end keeps the old one. resetPlayItem with
			// Subtitle then applies the change.
			case 1022: {
				int n = obj != null ? ((Integer)obj).intValue() : 0;

				if (core != null && core.isPlayerAvailable() && playItem != null) {
					if (playItem.isDownloading()) {
						if (infoView != null)
							infoView.showDelayedInfo(getContext().getString(R.string.player_tip_downloading));
						break;
					}
					
					ArrayList siList = SubtitleInfo.parse(core.getSubtitleTracks());
					boolean usePlayerSubtitle = siList != null && siList.size() > 0;
					if (usePlayerSubtitle)
						core.setSubtitleTrack(n);
					else {
						if (n < 0)
							playItem.subTitle = "";
						else {
							if (playItem.isURL()) {
								if (core != null && core.getPlayList2() != null) {
	                                subTitles = core.getPlayList2().getSubTitles(Utility.decode(playItem.videoPath));
	                            }
							}
							else if (playItem.isLocal())
								subTitles = Utility.getSubTitles(playItem.videoPath, getContext().getString(R.string.close_subtitle));
	
							if (subTitles != null && n < subTitles.length)
								playItem.subTitle = subTitles[n];
						}
						if (expandView != null && !expandView.isExpanded())
							panel.show();
						if (core != null)
							core.resetPlayItem(PlayItemResetType.Subtitle, (Object) null);
						
					}
				}
				}
				break;
			// Pan while zoomed: obj is a Point delta and a zero delta does nothing.
			case 1023: {
				Point offset = (Point)obj;
				if (core != null && core.isPlayerAvailable())
				{
					SurfaceView sv = core.getVideoSurface();
					if (sv == null || !_isZooming) break;
					
					if (offset.x == 0 && offset.y == 0) break;
					
					LinearLayout.LayoutParams vidParams = (LinearLayout.LayoutParams)sv.getLayoutParams();
					if (vidParams == null) return;
					
					// The offset is stored as one signed value per axis: a positive x sits in
					// leftMargin and a negative x in rightMargin. With leftMargin 0, rightMargin
					// 40 and delta.x 100, left = -40 + 100 = 60, so leftMargin becomes 60 and
					// rightMargin 0.
					int left = vidParams.leftMargin != 0 ? vidParams.leftMargin : -vidParams.rightMargin;
					int top = vidParams.topMargin != 0 ? vidParams.topMargin : -vidParams.bottomMargin;
		
					left += offset.x;
					top += offset.y;
		
					vidParams.leftMargin = left > 0 ? left : 0;
					vidParams.topMargin = top > 0 ? top : 0;
					vidParams.rightMargin = left < 0 ? -left : 0;
					vidParams.bottomMargin = top < 0 ? -top : 0;
					
					sv.setLayoutParams(vidParams);
				}
				}
				break;
			// Pinch zoom needs the snapshot from action 1025 and a laid-out view size; a factor of
			// exactly 1 and a missing snapshot do nothing.
			case 1024: {
				float factor = ((Float)obj).floatValue();
				if (core != null && core.isPlayerAvailable()) {
					SurfaceView sv = core.getVideoSurface();
					if (sv == null || factor == 1.0f) break;
					
					int size = basePoint == null || viewWidth <= 0 || viewHeight <= 0 || baseWidth <= 0 || baseHeight <=0 ?
							0 : 1;
					if (size == 0) break;
					
					// Damps the gesture: a raw factor of 1.5 becomes 1 + 0.5 * 0.6 = 1.3.
					factor = Float.valueOf(1.0f + (factor - 1.0f) * 0.6f);
	
					boolean fullscreen = false;
					LinearLayout.LayoutParams vidParams = (LinearLayout.LayoutParams) sv.getLayoutParams();
					if (vidParams == null) return;
					_isZooming = true;
					
					// A zoom that would make the video narrower than the laid-out size snaps back
					// to exactly that size instead.
					if (baseWidth * factor < viewWidth) {
						factor = Float.valueOf(viewWidth / baseWidth);
						fullscreen = true;
					} 
					
					// Size and offset both scale from the snapshot: base 1280 wide at x = -100
					// with factor 1.3 gives width 1664 and left -130, stored as rightMargin 130.
					vidParams.width = fullscreen ? viewWidth : (int) (baseWidth * factor);
					vidParams.height = fullscreen ? viewHeight : (int) (baseHeight * factor);
					
					int left = (int) (basePoint.x * factor);
					int top = (int) (basePoint.y * factor);
	
					vidParams.leftMargin = left > 0 ? left : 0;
					vidParams.topMargin = top > 0 ? top : 0;
					vidParams.rightMargin = left < 0 ? -left : 0;
					vidParams.bottomMargin = top < 0 ? -top : 0;
	
					sv.setLayoutParams(vidParams);
				}
				}
				break;
			// Start of a pinch: snapshots the surface's current size and signed offset; basePoint
			// stays null when either size is not positive, which makes action 1024 ignore the
			// gesture.
			case 1025:
				if (core != null && core.isPlayerAvailable()) {
					SurfaceView sv = core.getVideoSurface();
					if ( sv == null || viewWidth <= 0 || viewHeight <= 0) break;
					
					LinearLayout.LayoutParams vidParams = (LinearLayout.LayoutParams) sv.getLayoutParams();
					if (vidParams == null) return;
	
					baseWidth = vidParams.width;
					baseHeight = vidParams.height;
					
					if (baseWidth > 0 && baseHeight > 0)
						basePoint = new Point(vidParams.leftMargin > 0 ? vidParams.leftMargin : -vidParams.rightMargin, 
								vidParams.topMargin > 0 ? vidParams.topMargin : - vidParams.bottomMargin);
				}
				break;
			// End of a pinch: drops the snapshot, and leaves zoom mode only when the surface again
			// has no margins and exactly the size updateVideoLayout gave it.
			case 1026:
				if (core != null && core.isPlayerAvailable()) {
					SurfaceView sv = core.getVideoSurface();
	
					baseWidth = 0;
					baseHeight = 0;
					basePoint = null;
					
					if (sv == null)
						break;
					
					LinearLayout.LayoutParams vidParams = (LinearLayout.LayoutParams) sv.getLayoutParams();
					if (vidParams == null)
						break;
										
					Utility.LogD("Debug", String.format("left=%d, top=%d, right=%d, bottom=%d, w=%d, h=%d, ow=%d, oh=%d", 
							vidParams.leftMargin,vidParams.topMargin,vidParams.rightMargin,vidParams.bottomMargin,vidParams.width,vidParams.height,
							this.viewWidth,this.viewHeight));
					if (vidParams.leftMargin == 0 && vidParams.topMargin == 0 && vidParams.rightMargin == 0 && vidParams.bottomMargin == 0
							&& vidParams.width == this.viewWidth && vidParams.height == this.viewHeight) {
						_isZooming = false;
						Utility.LogD("Debug", "set _isZooming false");
					}
				}
				break;
			// Restores the frame-mode layout only if a zoom is active.
			case 1027:
				if (_isZooming) {
					updateVideoLayout();
				}
				break;
			case 1029:
				if (core != null)
					core.stepFrame();
				break;
			case 1030:
				if (core != null)
					core.setSeekMode(((Boolean)obj).booleanValue());
				break;
			// obj must be an Object[] with an Integer at 0 and a Boolean at 1; seekPreview takes
			// them in the opposite order.
			case 1031: {
				Object[] checkInfo = (Object[])obj;
				if (core != null) core.seekPreview(((Boolean)checkInfo[1]).booleanValue(), ((Integer)checkInfo[0]).intValue());
				}
				break;
			// An Integer is a source index from buildSourceMenu; a Message with arg2 4 calls
			// switchPlaySource(4), and any other Message, or null, calls switchPlaySource(0).
			case 1032:
				if (obj != null && (obj instanceof Integer) && playItem != null) {
					core.resetPlayItem(PlayItemResetType.SwitchSourceWithIndex, obj);
				}
				else if (obj != null && playItem != null && (obj instanceof Message)) {
					if (4 == ((Message)obj).arg2)
						core.switchPlaySource(4);
					else
						core.switchPlaySource(0);
				} else if (obj == null && playItem != null) {
					core.switchPlaySource(0);
				}
				break;
			// Stores the picked entry from buildLanguageMenu; anything but a String is ignored.
			case 1033:
				String province = null;
				if (obj != null && (obj instanceof String)) {
					province = (String)obj;
				}
				if (province != null) {
					AppConfig.setProvince(province);
				}
				break;
			// Toggles the favourite state of the given channel or, if none is given, the current
			// one, then refreshes settings page 1034 so buildFavoriteMenu's title flips.
			case 1034:
				LiveChannel channel = null;
				if (obj != null && (obj instanceof LiveChannel)) {
					channel = (LiveChannel)obj;
				}
				else if (playItem != null && (playItem instanceof LiveChannel)) {
					channel = (LiveChannel)playItem;
				}
				if (channel != null) {
					if (LiveChannelManager.getInstance().isFavorited(channel.channelId)) {
						LiveChannelManager.getInstance().removeFavoritedChannel(channel);
					}
					else {
						LiveChannelManager.getInstance().addFavoritedChannel(channel);
					}
					if (expandView != null)
						expandView.setSettingPage(1034);
				}
				break;
			case 1035: {
				if (panel != null && core != null && core.isPlayerAvailable() && playItem != null && !(playItem instanceof LiveChannel)) {
					if (panel.isMenuShown())
						panel.setMenuVisible(false);
					panel.show();
				}
				}
				break;
			// Turns a swipe amount into repeated seek-key presses sent as ACTION_DOWN (0): steps =
			// |seekPos| / 10 + 1, so 25 gives 3 right presses and -5 gives 1 left press; 0 also
			// gives one left press, since only positive values go right.
			case 1036: {
				if (core != null && core.isPlayerAvailable() && playItem != null && !(playItem instanceof LiveChannel)) {
					if (panel == null)
						break;
					int seekPos = Utility.parseInt(obj);
					Utility.LogD("my", "seekPos=" + seekPos);
					int steps = Math.abs(seekPos) / 10 + 1;
					for (int i = 0; i < steps; ++i) {
						if (seekPos > 0)
							panel.handleSeekKey(KeyEvent.KEYCODE_DPAD_RIGHT, 0);
						else
							panel.handleSeekKey(KeyEvent.KEYCODE_DPAD_LEFT, 0);
					}
				}
				}
				break;
			// Sends a single seek key with action 1, which is KeyEvent.ACTION_UP.
			case 1037: {
				if (panel == null)
					break;
				if (core != null && core.isPlayerAvailable() && playItem != null && !(playItem instanceof LiveChannel)) {
					if (Utility.parseInt(obj) > 0)
						panel.handleSeekKey(KeyEvent.KEYCODE_DPAD_RIGHT, 1);
					else
						panel.handleSeekKey(KeyEvent.KEYCODE_DPAD_LEFT, 1);
				}
				}
				break;
			case 1038: {
				VideoDefinition videoDefinition = (VideoDefinition)obj;
				if (core != null) {
					core.setDefinition(videoDefinition);
				}
				}
				break;
			case 1039: {
				String site = String.valueOf(obj);
				if (core != null) {
					core.setPendingUrl(site);
				}
				}
				break;
			case 1040: {
				BaseUIPlugin plugin = PluginFactory.single().getBaseUIPlugin(UIPluginType.Player);
				if (plugin != null) {
					plugin.getData(20002, obj);
				}
				}
				break;
			// Plays the first position of the picked sub-list; the provider is cast to
			// WebVideoPlayList, and for another type the cast fails and the catch ignores the
			// action.
			case 1041: {
				PlayListProvider provider = getPlayListProvider();
				int listIndex = ((Integer)obj).intValue();
				if (provider != null && ((WebVideoPlayList)provider).getPlayList(listIndex) != null)
					core.playEpisode(((WebVideoPlayList)provider).getPos(listIndex, 0));
				}
				break;
			case 1042:
				if (obj != null && (obj instanceof Integer)) {
					// -99 is the custom entry: open the history view.
					if (((Integer)obj).intValue() == -99) {
						// Opens at most one history view: pauses running playback, hides the
						// panel, adds the inflated view at full size and slides it down from one
						// view height above in 100 ms. onHistoryViewRemoved shows the panel again.
						if (historyView == null && this.panel != null) {
							if (playing && core != null && core.isPlayerAvailable()) {
								core.setPausedState(false);
							}
							this.panel.setPanelVisible(false);
							historyView = (LightExerciseHistoryView)LayoutInflater.from(getContext()).inflate(R.layout.dlna_player, null);
							this.addView(historyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
							
							TranslateAnimation anim_enter = new TranslateAnimation(
									TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
									TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
							anim_enter.setDuration(100);
							historyView.startAnimation(anim_enter);
							historyView.requestFocus();
						}
						break;
					}
					BaseUIPlugin plugin = PluginFactory.single().getBaseUIPlugin(UIPluginType.Player);
					if (plugin != null) {
						plugin.getData(20002, obj);
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {}
	}

	/**
	 * Does nothing until the panel is found. A tap first closes an open menu; otherwise a tap
	 * within the right sixth of the long screen side opens the menu unless a list is shown. With a
	 * long side of 1920, 1920 / 6 = 320, so x at 1600 or more counts. Other taps toggle the panel
	 * or channel list on live channels, and act as a center-key release on other items.
	 */
	@Override
	public final void onSingleTap(Point p) {
		if (panel == null) {
			return;
		}
		int w = AppStartupHelper.getScreenLongSide();
     	boolean rightSide = (w - p.x) <= w/6;
     	if (this.panel != null && this.panel.isMenuShown()) {
     		this.panel.dismiss();
     	}
     	else if (rightSide && !panel.isListShown()) {
			panel.openMenu();
     	}
     	else {
     		if (this.playItem != null && (this.playItem instanceof LiveChannel)) {
				if (panel != null) {
					if (panel.isShowing())
						panel.dismiss();
					else {
	     				panel.showChannelList(false);
					}
				}
     		}
     		else
     			handleKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
     	}
		
	}

	@Override
	public final void postMessage(Message msg) {
		// Runs the message task on the UI thread at the next loop pass; postMessageDelayed adds 10
		// ms.
		post(new DelayedMessageTask2(this, msg));
	}

	@Override
	public final void setPlayItem(PlayItem item) {
		// A null item is ignored and leaves the current one in place.
		if (item != null) {
			if (item.isURL()) {
				this.audioMode = 1;
			}
			firstErrorFlag = item.isFirtError;
			if (item instanceof LiveChannel && panel != null) PlayerPanelView.prepareLiveChannel();
			// The frame mode is chosen only for the first item: live channels use
			// config_frame_live, defaulting to 2 on 4:3 screens and 3 otherwise, and other items
			// use config_frame, defaulting to 2. Later items keep whatever mode is set.
			if (this.frameMode == -1) {
				if (item instanceof LiveChannel) {
					this.frameMode = AppConfig.getConfigInt("config_frame_live", 
							AppStartupHelper.is43Screen() ? 2 : 3);
				}
				else
					this.frameMode = AppConfig.getConfigInt("config_frame", 2);
			}
			this.playItem = item;
			if (this.panel != null) panel.setPlayItem(item);
			if (expandView != null) expandView.setItem(item);
		}
	}
	
	/**
	 * Until this is called, onStatus, onItemAction and most menus return early or stay disabled;
	 * onDetachedFromWindow sets it back to null.
	 */
	public final void setPlayerManager(PlayerManager manager) {
		core = manager;
	}

	/**
	 * Ignored without a manager. The status is stored and sent to the player UI plugin with the
	 * item's map before the UI reacts to it.
	 */
	@Override
	public final void onStatus(PlayerStatus playerStatus) {
		if (core == null) return;
		
		status = playerStatus;
		
		IPlayerUIPlugin plugin = PluginFactory.single().getPlayerUIPlugin();
		if (plugin != null)
			plugin.onPlayerStatusChanged(status, playItem == null ? null : playItem.toMap());

		switch (status)
		{
        case Parsing:
            showMessage(R.string.parsing);
            break;
		case ParserComplete:
			if (panel != null) {
				panel.refreshSetting(1038);
				panel.refreshSetting(1039);
			}
			break;
		case SourceCompleted:
			if (panel != null)
				panel.refreshSetting(1032);
			break;
		case PlayItemReady:
			if (expandView != null)
				expandView.setSettingPage(1015);
			showMessage(R.string.preparing);
			break;
		// Clears the status text, posts arg1 81 so handleMessage closes the loading display, and
		// shows a dialog that the video does not exist.
		case PlayItemInvalid:
		{
			onStatusText(playerStatus, "");
			Message msg = Message.obtain();
			msg.arg1 = 81;
			postMessage(msg);
			Utility.showDialog(new DialogBuilder(getContext()).setSubMessageResId(R.string.video_not_exist).setDefaultAltButton(R.string.got_it, null).show((View.OnClickListener) null));
		}
			break;
		case PlayerCreated:
			if (panel != null)
				panel.refreshSettings();
			break;
		case Opening:
			showMessage(R.string.preparing);
			break;
		case Reconnect: {
			Context c = getContext();
			if (c != null && c instanceof MRBaseActivity)
				((MRBaseActivity)c).showToast(c.getString(R.string.player_reconnect), Gravity.BOTTOM);
			}
			break;
		case SwitchingSW:
			showMessage(R.string.switchsw);
			break;
		case SwitchingDecode:
			showMessage(R.string.switchdecode);
			break;
		case SwitchingSource:
			if (expandView != null)
				expandView.setSettingPage(1032);
			showMessage(R.string.switchsource);
			break;
		case HWNotSupport:
			if (infoView != null)
				infoView.showDelayedInfo(getContext().getString(R.string.hwnotsupport));
			break;
		case OpenHWFailed:
			if (!firstErrorFlag) {
				if (infoView != null)
					infoView.showDelayedInfo(getContext().getString(R.string.open_hw_failed));
				firstErrorFlag = false;
			}
			break;
		case OpenFailed: {
            // Items with one source, other than live channels, show no message on open failure;
            // web and parsed items show a retrying message, other items an open error.
            if (playItem != null && playItem.getSourceSize() == 1 && !(playItem instanceof LiveChannel))
                break;
			int msg = (playItem != null && (playItem instanceof WebVideoPlayItem || playItem instanceof ParsePlayItem))
			        ? R.string.retrying
                    : R.string.open_stream_error;
			showMessage(msg);
			}
			break;
		case PlayError:
			showMessage(R.string.play_error);
			break;
		// Ready clears buffering and switching, adopts the manager's current item if none was set,
		// and pushes the item and video size to every view. An item the player reports as music is
		// marked as music.
		case Ready: {
			PlayItem item = core.getCurrentItem();
			if (core != null) {
				_isBuffering = false;
				switching = false;
				if (item != null) {
					if (playItem == null)
						playItem = item;
					playing = true;
					preparing = isPlayerPrepared();
					if (infoView != null)
						infoView.showPlayItem(item);
					if (null != centerInfo)
						centerInfo.forceDismiss();
					if (panel != null) {
						panel.onPlayItemReady(item);
						panel.setVideoSize(core.getVideoWidth(), core.getVideoHeight());
					}
					if (expandView != null) expandView.refreshItem(item);
					if (!item.isMusic() && core.isMusicPlaying())
						item.setIsMusic(true);
				}
			}
			}
			break;
		// Cancels the pending hide task posted on pause and tells observers the new play state.
		case Playing:
			playing = true;
			preparing = isPlayerPrepared();
			Utility.getMainHandler().removeCallbacks(hideRunnable);
			ObserverManager.getInstance().notify("notify_playstate_changed", null, Boolean.valueOf(playing));
			break;
		// Posts hideRunnable to run after 20 s of pause; Playing and back cancel it.
		case Paused:
			playing = false;
			preparing = isPlayerPrepared();
			Utility.getMainHandler().postDelayed(hideRunnable, 20000L);
			ObserverManager.getInstance().notify("notify_playstate_changed", null, Boolean.valueOf(playing));
			break;
		case Closed:
			hideAllPanels();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing without an info view; the text goes through a task run on the UI thread.
	 */
	@Override
	public final void onStatusText(PlayerStatus playerStatus, String msg) {
		if (infoView == null) {
			return;
		}

		Utility.runInUIThread(new StatusInfoTask(this, msg, playerStatus));
	}
	
	@Override
	public final void setFullscreen(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
		if (visible) requestFocus();
	}
	
	/**
	 * Only the D-pad and Enter are handled, and only while this view is visible. Returns false
	 * (not consumed) for other keys, while a settings view or the history view is open, and while
	 * the panel's list has focus; every other path returns true, even when it does nothing.
	 */
	public final boolean handleKeyEvent(KeyEvent event) {
		if (!isViewVisible()) return false;
		
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		
		if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_UP
				&& keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT
				&& keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
			return false;
		if ((expandView != null && expandView.hasSettingView()) || historyView != null)
			return false;

		if (panel != null && panel.isListShown() && findFocus() != null) {
			// Right released on the list's last column moves focus to the player plugin when it
			// accepts focus.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && action == KeyEvent.ACTION_UP && panel.isLastColumnFocused()){
				BaseUIPlugin plugin = PluginFactory.single().getBaseUIPlugin(UIPluginType.Player);
				if (plugin != null && plugin.canFocused()) {
					plugin.focused();
					return true;
				}
			}
			return false;
		}

		// Center or Enter act on release. Live channels open the channel list. For other items:
		// paused on TV hides a shown panel and starts playback; playing on TV shows the panel if
		// hidden and pauses; on other devices the key only toggles the panel.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && action == KeyEvent.ACTION_UP) {
			if (panel != null && panel.isListShown()) {
				panel.requestFocus();
			}
			else if (panel != null) {
                if (this.playItem != null && (this.playItem instanceof LiveChannel)) {
                	onItemAction(1012, null);
                }
                else if (this.playItem != null && core != null && core.isPlayerAvailable()) {
                	if (!playing) {
                        if (Utility.isTV()) {
                            if (panel.isShowing())
                                panel.dismiss();
                        }
                        else
	                    	if (panel.isShowing() && !panel.isHiding())
	                    	    panel.dismiss();
	                    	else
	                    		panel.show();
                        if (Utility.isTV())
                	    	onItemAction(1000, null);
            	    } else if (!(playItem instanceof LiveChannel)) {
                    	if (panel.isShowing() && !panel.isHiding()) {
                            if (!Utility.isTV())
                                panel.dismiss();
                        }
                    	else
                			panel.show();
                    	if (Utility.isTV())
   							onItemAction(1001, null);
            	    }
			    }
			    panel.resetHideTimer();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Left first shows the panel or restarts its timer; panelShouldUpdateTime records
			// whether this press opened it.
			boolean panelShouldUpdateTime = false;
			if (panel != null) {
				if (panel.isShowing() && !panel.isHiding()) {
					panel.resetHideTimer();
				}
				else {
					panel.show();
					panelShouldUpdateTime = true;
				}
			}
			if (panel != null && panel.isListShown()) {
				panel.dispatchKeyEvent(event);
				return true;
			}
			else if (this.playItem != null && (this.playItem instanceof LiveChannel)) {
				// On live channels the press switches at once (1004) and cancels a pending repeat;
				// the release posts rewindRunnable after 200 ms minus the time since lastKeyTime,
				// clamped to 0..100. Elapsed 50 gives 150 and then 100, elapsed 180 gives 20, and
				// elapsed 250 gives 0. lastKeyTime changes only when the press opened the panel.
				if (handler != null) {
					if (action == KeyEvent.ACTION_UP) {
						handler.removeCallbacks(rewindRunnable);
						long time = 200L - (System.currentTimeMillis() - lastKeyTime);
						time = time < 0 ? 0 : (time > 100L ? 100L : time);
						
						handler.postDelayed(rewindRunnable, time);
						
						Utility.LogD("my", "time:" + String.valueOf(time));
					}
					else if (action == KeyEvent.ACTION_DOWN) {
						handler.removeCallbacks(rewindRunnable);
						onItemAction(1004, Boolean.valueOf(false));
						
						if (panelShouldUpdateTime) {
							lastKeyTime = System.currentTimeMillis();
						}
					}
				}
			}
			else if (panel != null)
				panel.handleSeekKey(keyCode, action);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Same as the left key, but the press sends 1005 and the release posts
			// fastForwardRunnable.
			boolean panelShouldUpdateTime = false;
			if (panel != null) {
				if (panel.isShowing() && !panel.isHiding()) {
					panel.resetHideTimer();
				}
				else {
					panel.show();
					panelShouldUpdateTime = true;
				}
			}
			if (panel != null && panel.isListShown()) {
				panel.dispatchKeyEvent(event);
				return true;
			}
			else if (this.playItem != null && (this.playItem instanceof LiveChannel)) {
				if (handler != null) {
					if (action == KeyEvent.ACTION_UP) {
						handler.removeCallbacks(fastForwardRunnable);
						long time = 200L - (System.currentTimeMillis() - lastKeyTime);
						time = time < 0 ? 0 : (time > 100L ? 100L : time);

						handler.postDelayed(fastForwardRunnable, time);
						
						Utility.LogD("my", "time:" + String.valueOf(time));
					}
					else if (action == KeyEvent.ACTION_DOWN) {
						handler.removeCallbacks(fastForwardRunnable);
						onItemAction(1005, Boolean.valueOf(false));
						
						if (panelShouldUpdateTime) {
							lastKeyTime = System.currentTimeMillis();
						}
					}
				}
			}
			else if (panel != null)
				panel.handleSeekKey(keyCode, action);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			// config_customupdownbtn 0, or 1 with a non-live item, makes the up press raise the
			// seek speed by one with a toast and keep the panel shown. Value 1 with a live channel
			// makes up switch channels like left. Any other config value does nothing, though the
			// key still counts as handled.
			if ((AppConfig.getConfigInt("config_customupdownbtn", 0) == 0 ||
				 AppConfig.getConfigInt("config_customupdownbtn", 0) == 1 && 
				 this.playItem != null && !(this.playItem instanceof LiveChannel)) && action == KeyEvent.ACTION_DOWN) {
				// The context must be an MRBaseActivity for the toast.
				MRBaseActivity mrActivity = (MRBaseActivity)getContext();
				mrActivity.showToast(mrActivity.getString(R.string.seek_speed_changed), Gravity.BOTTOM);
				SeekSpeedController.getInstance().change(1);
				if (panel.isShowing() && !panel.isHiding()) {
					panel.resetHideTimer();
				}
				else {
					panel.show();
				}
			}
			else if (AppConfig.getConfigInt("config_customupdownbtn", 0) == 1) {
				boolean panelShouldUpdateTime = false;
				if (panel != null) {
					if (panel.isShowing() && !panel.isHiding()) {
						panel.resetHideTimer();
					}
					else {
						panel.show();
						panelShouldUpdateTime = true;
					}
				}
				if (panel != null && panel.isListShown()) {
					panel.dispatchKeyEvent(event);
					return true;
				}
				else if (this.playItem != null && (this.playItem instanceof LiveChannel)) {
					// Live-channel switching on up uses the left-key rules: the press sends 1004
					// and the release posts rewindRunnable with the same 0..100 ms delay.
					if (handler != null) {
						if (action == KeyEvent.ACTION_UP) {
							handler.removeCallbacks(rewindRunnable);
							long time = 200L - (System.currentTimeMillis() - lastKeyTime);
							time = time < 0 ? 0 : (time > 100L ? 100L : time);

							handler.postDelayed(rewindRunnable, time);
							
							Utility.LogD("my", "time:" + String.valueOf(time));
						}
						else if (action == KeyEvent.ACTION_DOWN) {
							handler.removeCallbacks(rewindRunnable);
							onItemAction(1004, Boolean.valueOf(false));
							
							if (panelShouldUpdateTime) {
								lastKeyTime = System.currentTimeMillis();
							}
						}
					}
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// Down mirrors up: it lowers the seek speed by one, or on a live channel with config
			// value 1 switches like the right key.
			if ((AppConfig.getConfigInt("config_customupdownbtn", 0) == 0 ||
				 AppConfig.getConfigInt("config_customupdownbtn", 0) == 1 && 
				 this.playItem != null && !(this.playItem instanceof LiveChannel)) && action == KeyEvent.ACTION_DOWN) {
				MRBaseActivity mrActivity = (MRBaseActivity)getContext();
				mrActivity.showToast(mrActivity.getString(R.string.seek_speed_changed), Gravity.BOTTOM);
				SeekSpeedController.getInstance().change(-1);
				if (panel.isShowing() && !panel.isHiding()) {
					panel.resetHideTimer();
				}
				else {
					panel.show();
				}
			}
			else if (AppConfig.getConfigInt("config_customupdownbtn", 0) == 1) {
				boolean panelShouldUpdateTime = false;
				if (panel != null) {
					if (panel.isShowing() && !panel.isHiding()) {
						panel.resetHideTimer();
					}
					else {
						panel.show();
						panelShouldUpdateTime = true;
					}
				}
				if (panel != null && panel.isListShown()) {
					panel.dispatchKeyEvent(event);
					return true;
				}
				else if (this.playItem != null && (this.playItem instanceof LiveChannel)) {
					// Live-channel switching on down uses the right-key rules: the press sends
					// 1005 and the release posts fastForwardRunnable.
					if (handler != null) {
						if (action == KeyEvent.ACTION_UP) {
							handler.removeCallbacks(fastForwardRunnable);
							long time = 200L - (System.currentTimeMillis() - lastKeyTime);
							time = time < 0 ? 0 : (time > 100L ? 100L : time);

							handler.postDelayed(fastForwardRunnable, time);
							
							Utility.LogD("my", "time:" + String.valueOf(time));
						}
						else if (action == KeyEvent.ACTION_DOWN) {
							handler.removeCallbacks(fastForwardRunnable);
							onItemAction(1005, Boolean.valueOf(false));
							
							if (panelShouldUpdateTime) {
								lastKeyTime = System.currentTimeMillis();
							}
						}
					}
				}
			}
		}

		return true;
	}

	@Override
	public final int getCurrentPosition() {
		return core != null && core.isPlayerAvailable() ? core.getPosition() : 0;
	}

	@Override
	public final void changeSeekSpeed(int seekSpeed) {
		SeekSpeedController.getInstance().change(seekSpeed);
	}

	public final void postMessageDelayed(Message msg) {
		postDelayed(new DelayedMessageTask2(this, msg), 10L);
	}
	
	/**
	 * While centerInfo is shown, the panel's own progress bar is hidden, and it comes back on
	 * dismiss. centerInfo is placed before it is shown.
	 */
	public final void showCenterInfo(boolean visible) {
		if (null != centerInfo) {
			if (visible) {
				if (null != panel) {
					if (panel.hasProgressBar())
						panel.setProgressBarVisible(false);
					updateCenterInfoPosition(false);
				}
				centerInfo.show();
			} else {
				centerInfo.dismiss();
				if (null != panel && panel.hasProgressBar())
					panel.setProgressBarVisible(true);
			}
		}
	}
	
	@Override
	public final int getDuration() {
		return core == null ? 0 : core.getDuration();
	}

	@Override
	public final void changeStep(int c) {
		StepController.getInstance().change(c);
	}

	/**
	 * Handles the message codes in arg1. 80 shows text in the loading display, 81 closes it, and
	 * 300 reports Playing. 308 and 309 show buffering percent and download speed, 310 to 319
	 * update flags or forward progress, and other codes are ignored.
	 */
	public final void handleMessage(Message paramMessage)
  	{
  		switch (paramMessage.arg1) 
  		{
  		case 80: {
  			this.showProgressBar();
			String msg = "";
			if (paramMessage.obj != null && (paramMessage.obj instanceof String))
				msg = (String)paramMessage.obj;
			if (this.panelMode == 0 && this.infoView != null) {
				this.infoView.showCenterInfo(msg);
			}
			else if (this.panelMode == 1 && this.centerInfo != null) {
				this.centerInfo.setTitle(msg, 0);
			}
  		}
  			break;
  		case 81:
  			this.closeProgressBar();
  			break;
		case 300:
			onStatus(PlayerStatus.Playing);
			break;
	    case 308:
	    {
	    	// arg2 is a percentage. Reaching 100 while buffering closes the loading display,
	    	// except on a non-live item within 1.5 s of its end. Below 100 marks switching and
	    	// shows the display with text such as "45%"; 0 shows it without text.
	    	int i = paramMessage.arg2;
			if (i >= 100 && _isBuffering) {
				if (playItem != null && !(playItem instanceof LiveChannel)) {
					int duration = getDuration();
					if (getCurrentPosition() + 1500 > duration)
						break;
				}

				switching = false;
				closeProgressBar();
			}
			else
			{
				if (i >= 100)
					switching = false;
				else
					switching = true;
				showProgressBar();
				if (i > 0) {
					String text = String.format("%d%%", Integer.valueOf(i));
					if (panelMode == 0 && infoView != null) {
						infoView.setCenterTitle(text);
					}
					else if (panelMode == 1 && centerInfo != null) {
						centerInfo.setTitle(text, -1);
					}
				}
			}
	    }
			break;
	    case 309:
	    {
	    	this.showProgressBar();
			// arg2 / 10000 gives KB/s, and 1000 or more is shown in MB/s: 25000000 gives 2500.0
			// and "2.50MB/s", while 5000000 gives "500.00KB/s".
			double d = paramMessage.arg2 / 10000.0D;
			Utility.LogD("handleMesage", "speed:" + d);
			String str2 = "";
			if (d >= 1000.0D)
				str2 = String.format("%.2f%s", new Object[] { Double.valueOf(d / 1000.0D), "MB/s" });
			else
				str2 = String.format("%.2f%s", new Object[] { Double.valueOf(d), "KB/s" });
			if (this.panelMode == 0 && this.infoView != null) {
				infoView.showCenterMessage(str2);
			}
			else if (this.panelMode == 1 && this.centerInfo != null) {
				this.centerInfo.showSubtitle(str2);
			}
	    }
			break;
		// 310 clears the timeout flag that markTimedOut sets.
		case 310:
			timedOut = false;
			break;
		case 311:
			ObserverManager.getInstance().notify("notify_player_cacheprogress_changed", null, Integer.valueOf(paramMessage.arg2));
			break;
		case 316:
			Utility.LogD("Debug", "EVENT_MEDIA_FRAMESTEPLOADING: " + String.valueOf(paramMessage.arg2));
			if (expandView != null)
				PlayerExpandView.resetState();
			break;
		case 317:
			_isBuffering = true;
			break;
		case 318:
		{
			// 318 and 319 pass arg2 as a flag (non-zero is true) to the info view's center area,
			// and in panelMode 1 also dismiss centerInfo.
			boolean visible = paramMessage.arg2 != 0;
			if (infoView != null)
				infoView.setCenterEnabled(visible);
			if (panelMode == 1)
				showCenterInfo(false);
		}
			break;
		case 319:
		{
			boolean visible = paramMessage.arg2 != 0;
			if (infoView != null)
				infoView.setCenterLocked(visible);
			if (panelMode == 1)
				showCenterInfo(false);
		}
			break;
		default:
			break;
		}
  	}

	/**
	 * With dialog true, a hidden centerInfo is not moved.
	 */
	public final void updateCenterInfoPosition(boolean dialog) {
		if (centerInfo != null) {
			if (dialog && !centerInfo.isShowing()) return;

			View parent = (View) centerInfo.getParent();

			// Places centerInfo so its right edge sits a padding's width left of an open menu:
			// parent 1920, menu 400, padding 20 and width 200 give offset 620 and x = 1300. Before
			// API 11, setX does not exist, so the parent's right padding is set to the menu width
			// instead.
			int offset = 0;
			if (panel != null)
				offset = panel.isMenuShown() ? panel.getMenuWidth() + offset : offset;

			if (Build.VERSION.SDK_INT >= 11) {
				offset += this.getResources().getDimensionPixelOffset(R.dimen.stretch_style_centerinfo_padding);
				offset += centerInfo.getWidth();

				int x = parent != null ? parent.getWidth() - offset : AppStartupHelper
						.getScreenLongSide() - offset;
				if (centerInfo.getX() != x)
					centerInfo.setX(x);
			} else {
				if (parent != null && parent.getPaddingRight() != offset) {
					parent.setPadding(0, 0, offset, 0);
				}
			}
		}
	}
	
	@Override
	public final void setProgressState(int n) {
		// -1 only closes the loading display and keeps the mode; 0 and 1 switch modes and hide the
		// other display. Any other value is stored and shows neither.
		if (-1 == n) {
			closeProgressBar();
		} else {
			panelMode = n;
			
			if (0 == n) {
				showCenterInfo(false);
			} else if (1 == n) {
				if (null != infoView)
					infoView.setCenterVisible(false);
				showCenterInfo(true);
			}
		}
	}

	@Override
	public final boolean isPrepared() {
		return preparing;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Lists one sub-list of a WebVideoPlayList: range holds its first position and its end (end
	 * not included). Fewer than two episodes, as with range [10, 11], gives null, while [10, 12]
	 * gives 2 entries. Values are absolute playlist positions, so tag 1012 makes action 1012 call
	 * playEpisode with them.
	 */
	public final FunctionItemData buildEpisodeMenu(int index)
 	{
 		if (core == null) return null;
 		
 		PlayListProvider provider = core.getPlayList2();
 		if (provider == null || !(provider instanceof WebVideoPlayList)) return null;

 		WebVideoPlayList playList = (WebVideoPlayList)provider;
 		int[] range = playList.getRange(index);
 		if (range == null || range.length != 2 || range[0] + 1 >= range[1])
 			return null;
 		PlayList curList = playList.getPlayList(index);
 		if (curList == null) return null;
 		FunctionItemData data = new FunctionItemData();
		data.title = curList.getTitle();
		ArrayList itemTextList = new ArrayList();
		ArrayList itemDescList = new ArrayList();
		ArrayList itemValueList = new ArrayList();
		for (int i = range[0]; i < range[1]; i++) {
			itemValueList.add(i);
			PlayItem playItem = playList.getItem(i);
			if (playItem instanceof WebVideoPlayItem) {
				WebVideoPlayItem item = (WebVideoPlayItem)playItem;
				itemTextList.add(item.episodeTitle);
				itemDescList.add(item.episodeDesc);
			}
			else
				itemTextList.add(playItem.title);
		}
		// Only the sub-list now playing gets a selection, its sub-index; others show none.
		if (index == playList.getIndex())
			data.index = playList.getSubIndex();
		else
			data.index = -1;
		data.setItems((String[])itemTextList.toArray(new String[0]), null, (String[])itemDescList.toArray(new String[0]), itemValueList.toArray());
		data.tag = 1012;
		
		return data;
 	}
	
	@Override
	public final boolean isPlaying() {
		return playing;
	}

	/**
	 * Seeks at once, unlike seekDelayed; needs both panel and manager.
	 */
	public final void seekTo(int pos) {
		if (panel == null || core == null) return;
		
		panel.resetHideTimer();
		core.seek(pos);
	}

	/**
	 * Plays the neighbouring item: 1 the next, 2 the previous (as OverlayPlayerController.seekTo2).
	 */
	public final void seekTo3(int direction) {
		if (core != null)
			core.playNeighbour(direction);
	}

	/**
	 * A remote seek starts buffering, as the player's buffering-start event (317) does.
	 */
	public final void markBuffering() {
		_isBuffering = true;
	}

	@Override
	public final boolean isPlayerActive() {
		return core != null && core.isPlayerAvailable();
	}

	@Override
	public final void markTimedOut() {
		timedOut = true;
	}

	@Override
	public final boolean isPlayerPrepared() {
		return core != null && core.hasPlayList();
	}

	@Override
	public final boolean isZooming() {
		return _isZooming;
	}

	@Override
	public final PlayItem getPlayItem() {
		return playItem;
	}

	/**
	 * Always clears zoom and tells observers the frame mode, even when no video size is known yet,
	 * in which case the layout is left alone.
	 */
	@Override
	public final void updateVideoLayout() {
		_isZooming = false;
		
		ObserverManager.getInstance().notify("notify_player_frame_changed", null, Integer.valueOf(frameMode));
		
		if (core == null || core.getVideoSurface() == null || core.getVideoHeight() <= 0 || core.getVideoWidth() <= 0) return;

		int layout_width = getWidth();
		int layout_height = getHeight();

		// Layout not measured yet, retry later.
		if (layout_width <= 0 || layout_height <= 0) {
			postDelayed(new RetryLayoutTask(this), 500L);
			return;
		}
		
		// On API 8 and below, hardware decoding keeps its layout.
		if (Build.VERSION.SDK_INT <= 8 && !core.isSoftDecodePlayer()) return;
		LinearLayout.LayoutParams params = null;
		int frame = frameMode;
		// A bottom ad forces the full frame.
		if (playItem instanceof LiveChannel && !Utility.stringIsEmpty(((LiveChannel)playItem).ad_bottom) ||
				playItem instanceof WebVideoPlayItem && !Utility.stringIsEmpty(((WebVideoPlayItem)playItem).ad_bottom))
			frame = 3;
		
		switch (frame) {
		case 1: {
			// Mode 1 widens by the sample aspect ratio: 720x576 with SAR 1.422 gives 1023x576.
			int w = (int) (core.getVideoWidth() * core.getVideoSar());
			int h = core.getVideoHeight();

			params = new LinearLayout.LayoutParams(w, h);
		}
			break;
		case 2: {
			// Mode 2 fits inside the view keeping aspect. A 1920x1080 view (1.78) with 1440x1080
			// video (1.33) is limited by height and gives 1440x1080. 1920x800 video (2.4) is
			// limited by width and gives 1920x800.
			float viewRatio = layout_width / (float) layout_height;
			double videoRatio = 0.0D;
			if (core.getVideoHeight() > 0)
				videoRatio = core.getVideoWidth() * core.getVideoSar() / core.getVideoHeight();

			if (viewRatio > videoRatio) {
				int w = (int) (videoRatio * layout_height);
				int h = layout_height;
				params = new LinearLayout.LayoutParams(w, h);
			} else {
				int w = layout_width;
				int h = (int) (w / videoRatio);
				params = new LinearLayout.LayoutParams(w, h);
			}
		}
			break;
		case 3:
		{
			int w = layout_width;
			int h = layout_height;
			params = new LinearLayout.LayoutParams(w, h);
		}
			break;
		default:
			break;
		}
			
		// Any other frame mode leaves params null, so the surface and the stored view size keep
		// their old values.
		if (core.getVideoSurface() != null && params != null) {
			viewWidth = params.width;
			viewHeight = params.height;
			core.getVideoSurface().setLayoutParams(params);
		}
	}
	
	@Override
	public final PlayerStatus getStatus() {
		return status;
	}

	/**
	 * Reports true when the view that panelMode selects is missing.
	 */
	@Override
	public final boolean isInfoVisible() {
		boolean visible = true;
		if (panelMode == 0 && infoView != null) {
			visible = infoView.isCenterShown();
		}
		else if (panelMode == 1 && centerInfo != null) {
			visible = centerInfo.getVisibility() == View.VISIBLE ? true : false;
		}
		return visible;
	}

	@Override
	public final boolean isSwitching() {
		return switching;
	}
	
	/**
	 * Observer callback for the four notifications registered in onAttachedToWindow.
	 */
	@Override
	public void notify(String notification, Object sender, Object data) {
		if ("notify_pup_setvideoaspect".equals(notification)) {
			if (core != null && core.isPlayerAvailable())
				updateVideoLayout();
		}
		else if ("notify_pup_showdialog".equals(notification) && data != null) {
			// The dialog reads title, msg, btn1 and btn2 and their listeners from the map; empty
			// strings leave that part out, and any cast error is printed and ignored.
			try {
				Map infoMap = (Map)data;
				String title = (String)infoMap.get("title");
				String msg = (String)infoMap.get("msg");
				String btn1 = (String)infoMap.get("btn1");
				String btn2 = (String)infoMap.get("btn2");
				View.OnClickListener btn1Click = (View.OnClickListener)infoMap.get("btn1listener");
				View.OnClickListener btn2Click = (View.OnClickListener)infoMap.get("btn2listener");
				View.OnClickListener backClick = (View.OnClickListener)infoMap.get("backlistener");
				
				DialogBuilder dlg = new DialogBuilder(getContext(), R.layout.dialog_message);
				if (!Utility.stringIsEmpty(title))
					dlg.setMessage(title);
				if (!Utility.stringIsEmpty(msg))
					dlg.setSubMessage(msg);
				if (!Utility.stringIsEmpty(btn1))
					dlg.setButtonLabel(R.integer.DialogButton1, btn1, btn1Click);
				if (!Utility.stringIsEmpty(btn2))
					dlg.setButtonLabel(R.integer.DialogButton2, btn2, btn2Click);
				Utility.showDialog(dlg.show(backClick));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		else if ("notify_pup_qr".equals(notification) && data != null) {
			try {
				// sender must be the plugin callback. data holds the text and a size scale,
				// optionally a logo, and a width and height at 3 and 4, which stay -1 unless the
				// array has at least five entries.
				IUIPluginCallback callback = (IUIPluginCallback)sender;
				if (callback != null) {
					Object[] dataArray = (Object[])data;
					String dataStr = (String)dataArray[0];
					int sizeScale = (Integer)dataArray[1];
					Bitmap logoBitmap = dataArray.length >= 3 ? (Bitmap)dataArray[2] : null;
					int width = -1;
					int height = -1;
					if (dataArray.length >= 5) {
						width = (Integer)dataArray[3];
						height = (Integer)dataArray[4];
					}

					callback.onCallback(AppStartupHelper.createQrCodeWithLogo(dataStr, sizeScale, logoBitmap, width, height));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		else if ("notify_player_refreshsetting".equals(notification) && panel != null) {
			if (data != null && (data instanceof Integer)) {
				// A refresh of 1040 also refreshes 1042, since both menus are filled from the
				// plugin; null or non-Integer data refreshes every setting.
				if (((Integer)data).intValue() == 1040)
					panel.refreshSetting(1042);
				panel.refreshSetting(((Integer)data).intValue());
			}
			else
				panel.refreshSettings();
		}
	}

	@Override
	public final boolean isTimedOut() {
		return timedOut;
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Skipped in the layout editor. The gesture handler needs the context to be an
		// MRBaseActivity, and the observer registrations here are undone in onDetachedFromWindow.
		if (!isInEditMode()) {
			gestureHandler = new TouchGestureHandler((MRBaseActivity) this.getContext(), this);
			LinearLayout playerLinear = (LinearLayout) findViewById(R.id.player_linear);
			if (playerLinear != null) 
				playerLinear.setOnTouchListener(new PlayerTouchListener(this, playerLinear));
			ObserverManager.getInstance().addObserver("notify_pup_setvideoaspect", this);
			ObserverManager.getInstance().addObserver("notify_pup_showdialog", this);
			ObserverManager.getInstance().addObserver("notify_pup_qr", this);
			ObserverManager.getInstance().addObserver("notify_player_refreshsetting", this);
		}
		super.onAttachedToWindow();
	}
	
	/**
	 * After this, core, playItem, the views and handler are null, so later calls return early or
	 * do nothing, and pending posts on handler are dropped.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (gestureHandler != null) {
			gestureHandler.release();
			gestureHandler = null;
		}
		ObserverManager.getInstance().removeObserver(this);
		hideAllPanels();
		panel = null;
		expandView = null;
		infoView = null;
		centerInfo = null;
		core = null;
		playItem = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		removeAllViews();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		// Each child view found is linked back to this controller; centerInfo also starts in
		// loading mode.
		if (!isInEditMode()) {
			panel = (PlayerPanelView) findViewById(R.id.player_panel);
			expandView = (PlayerExpandView) findViewById(R.id.player_expand_view);
			infoView = (PlayerInfoView) findViewById(R.id.player_infoview);
			centerInfo = (CenterInfoView) findViewById(R.id.player_centerinfo);
			
			if (panel != null)
				panel.setController(this);
			if (infoView != null)
				infoView.setPlayer(this);
			if (expandView != null)
				expandView.setController(this);
			if(null != centerInfo) {
				centerInfo.setLoadingMode();
				centerInfo.setListener(this);
			}
		}
		backgroundStyle = PlayInBackgroundStyle.Forbidden;
		super.onFinishInflate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch while a gesture handler exists, between attach and detach.
		if (gestureHandler != null) {
			gestureHandler.handleTouch(this, event);
			return true;
		}
		else
			return super.onTouchEvent(event);
	}
	
	public final PlayListProvider getPlayListProvider() {
		PlayListProvider provider = core != null ? core.getPlayList2() : null;
		return provider;
	}
	
	public final boolean isPlaybackCompleted() {
        return core != null && core.isCompleted();
    }
	
	public final boolean canPlayInBackground() {
	    return backgroundStyle == PlayInBackgroundStyle.All;
	}

	/**
	 * The history view has slid out and been removed: keys and the menu reach the player again,
	 * and the panel that action 1042 hid is shown again.
	 */
	final void onHistoryViewRemoved() {
		historyView = null;
		if (panel != null)
			panel.setPanelVisible(true);
	}
	
	/**
	 * Back closes layers in order: the history view, the expanded view, then a shown panel's list
	 * or the panel itself. Returns false only when hidden or nothing was open, leaving back to the
	 * caller.
	 */
	public final boolean handleBack() {
		if (!isViewVisible()) return false;

		if (historyView != null) {
			// The history view first gets a chance to take the key; otherwise it slides up out of
			// sight in 100 ms and keeps the end position, with a listener built over this
			// controller.
			if (historyView.requestGraphFocus()) return true;
			else {
				if (historyView != null) {
					historyView.clearAnimation();
	
					TranslateAnimation anim_exit = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
					anim_exit.setDuration(100);
					anim_exit.setFillAfter(true);
					anim_exit.setAnimationListener(new PlayerAnimationListener(this));
					historyView.startAnimation(anim_exit);
				}
				return true;
			}
		}
		else if (expandView != null && expandView.isExpanded()) {
			if (expandView != null) expandView.hide();
			return true;
		}
		else if (panel != null && panel.isShowing()) {
			// A shown list is just dismissed; otherwise the panel is hidden with animation and the
			// pause hide task is cancelled.
			if (panel.isListShown()) {
				panel.dismiss();
			} else {
	    		// Hiding the panel this way also cancels the pending hide timer and hides the QR
	    		// code or download view.
	    		panel.setHidden(true);
                panel.setHideAnimated(true);
	    		if (infoView != null)
	    			infoView.hideQrOrDownload();
	    		Utility.getMainHandler().removeCallbacks(hideRunnable);
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Menu is consumed whenever visible, but does nothing while the history view is open.
	 */
	public final boolean handleMenu() {
		if (!isViewVisible()) return false;
		if (historyView == null)
			onItemAction(1011, null);
		return true;
	}

	/**
	 * Labels read "track #id-name", or "track #id" without a name, and values are track ids for
	 * action 1017. The selection comes from findAudioTrackIndex: a single track is always
	 * selected, and an unknown current id gives -1. Null entries are skipped.
	 */
	public final FunctionItemData buildAudioMenu()
 	{
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.soundtrack);
 		data.tag = 1017;
 		if (core == null || !core.isPlayerAvailable() || playItem == null)
 		{
 			data.setItems(new String[] { getContext().getString(R.string.menu_disabled) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 		}
 		else if (!core.isSoftDecodePlayer())
 		{
 			data.setItems(new String[] { getContext().getString(R.string.no_video) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 		}
 		else if (playItem != null && playItem.isDownloading())
 		{
 			data.setItems(new String[] { getContext().getString(R.string.cache_playing) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 		}
 		else
 		{
 			ArrayList audioTexts = new ArrayList();
 			ArrayList audioValues = new ArrayList();
 			ArrayList currentList = AudioTrackInfo.parse(core.getAudioTracks());
 			int currentDex = findAudioTrackIndex(currentList, core.getAudioTrack());
 			if (currentList != null && currentList.size() > 0) {
 				for (int i = 0; i < currentList.size(); i++) {
 					AudioTrackInfo ai = (AudioTrackInfo) currentList.get(i);
 					if (ai == null) continue;

 					String text = null;
 					if (ai.name != null && ai.name.length() != 0)
 						text = getResources().getString(R.string.track) + " #" + ai.id + "-" + ai.name;
 					else
 						text = getResources().getString(R.string.track) + " #" + ai.id;
 					audioTexts.add(text);
 					audioValues.add(Integer.valueOf(ai.id));
 				}
 			}
 			data.index = currentDex;
 			data.setItems((String[])audioTexts.toArray(new String[0]), audioValues.toArray());
 		}
 		return data;
 	}
 	
 	/**
 	 * Unlike the other builders, the placeholder here is not marked disabled. For embedded tracks
 	 * the values are track ids, and a close entry with value -1 is appended.
 	 */
 	public final FunctionItemData buildSubtitleMenu() 
 	{
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.soundtrack_sub);
 		data.tag = 1022;
 		if (core == null || !core.isPlayerAvailable() || playItem == null)
 		{
 			data.setItems(new String[] { getContext().getString(R.string.menu_disabled) }, new Object[] { Integer.valueOf(0) });
 			return data;
 		}
 		
 		if (playItem.isDownloading())
 		{
 			data.setItems(new String[] { getContext().getString(R.string.close_subtitle) }, new Object[] { Integer.valueOf(0) });
 		}
 		else
 		{
 	 		ArrayList subTitles = null;
 	 		ArrayList itemTextList = new ArrayList();
 	 		ArrayList itemValueList = new ArrayList();
 	 		int currentDex = 0;
 	 		subTitles = SubtitleInfo.parse(core.getSubtitleTracks());
 	 		if (subTitles != null && subTitles.size() > 0)
 	 		{
 	 			for (int i = 0; i < subTitles.size(); i++)
 	 			{
 	 				SubtitleInfo si = (SubtitleInfo)subTitles.get(i);
 	 				if (si == null) continue;
 	 				String text = null;
 	 				if (TextUtils.isEmpty(si.name))
 	 					text = getResources().getString(R.string.subtitle) + " #" + si.id;
 	 				else
 	 					text = getResources().getString(R.string.subtitle) + " #" + si.id + "-" + si.name;
 	 				itemTextList.add(text);
 	 				itemValueList.add(Integer.valueOf(si.id));
 	 			}
 	 			int cur = core.getSubtitleTrack();
                // A current track of -1 selects the close entry, whose index equals the list size
                // before it is added.
                if (cur == -1)
                    currentDex = itemTextList.size();
                else 
                    currentDex = findSubtitleIndex(subTitles, cur);
 	 			itemTextList.add(getContext().getString(R.string.close_subtitle));
 	 			itemValueList.add(Integer.valueOf(-1));
 	 		}
 	 		else
 	 		{
 	            // Without embedded tracks, external subtitle names are listed with their positions
 	            // as values. The selection matches the item's subtitle ignoring case, or the
 	            // close-subtitle label when none is set, and stays 0 if nothing matches.
 	            String[] playSubTiles = null;
 	            if (playItem.isURL()) {
 	                if (core != null && core.getPlayList2() != null) {
 	                    playSubTiles = core.getPlayList2().getSubTitles(Utility.decode(playItem.videoPath));
	                }
 	            }
 	            else if (playItem.isLocal())
 	               	playSubTiles = Utility.getSubTitles(playItem.videoPath, getContext().getString(R.string.close_subtitle));
 	            if (playSubTiles != null)
 	            {
 	    			for (int i = 0; i < playSubTiles.length; i++)
 	    			{
 	    				itemTextList.add(playSubTiles[i]);
 	    				itemValueList.add(Integer.valueOf(i));
 	    				if (playSubTiles[i].equalsIgnoreCase(playItem.subTitle) || (Utility.stringIsEmpty(playItem.subTitle) && playSubTiles[i].equalsIgnoreCase(getContext().getString(R.string.close_subtitle))))
 	    					currentDex = i;
 	    			}
 	    		}
 	 		}
 	 		// An empty result still offers one close entry with value -1.
 	 		if (itemTextList.size() == 0)
 	 		{
 	 			itemTextList.add(getContext().getString(R.string.close_subtitle));
 	 			itemValueList.add(Integer.valueOf(-1));
 	 		}
 	 		data.setItems((String[])itemTextList.toArray(new String[0]), itemValueList.toArray());
 	 		data.index = currentDex;
 		}
 		return data;
 	}
 	
 	public final FunctionItemData buildStereoMenu()
 	{
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.setting_audio_stereo);
 		data.tag = 1018;
 		if (core == null || !core.isPlayerAvailable() || playItem == null)
 		{
 			data.setItems(new String[] { getContext().getString(R.string.menu_disabled) }, new Object[] { Integer.valueOf(0) });
 			data.enabled = false;
 		}
 		else
 		{
 			if (audioMode <= 0)
 			{
 				data.setItems(new String[] { getContext().getString(R.string.cache_playing) }, new Object[] { Integer.valueOf(0) });
 				data.enabled = false;
 			}
 			else {
 				// Values 0..n-1 follow the audio_stereo array order, so stereoMode selects the
 				// matching entry directly.
 				String[] stereo = getResources().getStringArray(R.array.audio_stereo);
 				ArrayList values = new ArrayList();
 				for (int i = 0; i < stereo.length; i++)
 					values.add(Integer.valueOf(i));
 				data.setItems(stereo, values.toArray());
 				data.index = stereoMode;
 			}
 		}
 		return data;
 	}
 	
 	public final FunctionItemData buildFrameMenu()
 	{
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.setting_fixratio);
 		data.setItems(new String[] { getContext().getString(R.string.adaptive_frame), getContext().getString(R.string.fullscreen_frame), getContext().getString(R.string.original_frame) }, new Object[] { Integer.valueOf(1), Integer.valueOf(3), Integer.valueOf(2) });
 		int f = frameMode;
 		// Display order is adaptive (1), fullscreen (3), original (2), so mode 3 selects entry 1;
 		// any other mode selects nothing.
 		data.index = f == 1 ? 0 : (f == 3 ? 1 : (f == 2 ? 2 : -1));
 		data.tag = 1009;
 		return data;
 	}
 	
 	public final FunctionItemData buildLanguageMenu()
 	{
 		FunctionItemData data = new FunctionItemData();
 		data.title = getContext().getString(R.string.language);
 		String[] lang = getResources().getStringArray(R.array.lang);
 		data.setItems(lang, lang);
 		data.index = 0;
 		// The saved province is matched ignoring case; no match, or none saved, keeps entry 0.
 		String langStr = AppConfig.getProvince();
 		if (!Utility.stringIsEmpty(langStr)) {
 			for (int i = 0; i < lang.length; i++) {
 				if (lang[i].equalsIgnoreCase(langStr)) {
 					data.index = i;
 					break;
 				}
 			}
 		}
 		data.tag = 1033;
 		return data;
 	}
 	
 	/**
 	 * Only live channels get this menu: it has a title and no items, and the title offers the
 	 * opposite of the channel's current favourite state.
 	 */
 	public final FunctionItemData buildFavoriteMenu() {
 		if (this.playItem != null && (this.playItem instanceof LiveChannel)) {
 			LiveChannel channel = (LiveChannel)this.playItem;
 			FunctionItemData data = new FunctionItemData();
 			data.title = getContext().getString(
 					LiveChannelManager.getInstance().isFavorited(channel.channelId) ? 
 							R.string.remove_from_favorites :
 							R.string.add_to_favorites);
 			data.tag = 1034;
 			return data;
 		}
 		return null;
 	}
}
