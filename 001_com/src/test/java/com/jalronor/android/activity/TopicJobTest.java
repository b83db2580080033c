/*
 * Drives topic and play-list screens against `BackendServer`, which the app reaches through HTTP
 * proxy properties set before each test. `run` advances the main looper and sleeps in 50 ms steps,
 * so background requests and posted work both move forward. `request` sends an engine data request
 * with a fresh load id and polls `EngineState`'s data-ready records for that id. `openFlipTopic`
 * builds `FlipTopicActivity` and waits until its player has an item. Each controller a test opens
 * is added to `OPENED`, and `releaseSingletons` destroys them and clears contexts, scenes,
 * plug-ins and the image loader, all shared across tests.
 */
package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartTest;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.adapter.FlipTopicPlayListAdapter;
import com.jalronor.android.job.PlayWebVideoJobTest;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.VodPlayListHistory;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.scene.PlaylistScene;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.android.scene.TopicContentScene;
import com.jalronor.android.scene.WebVideoScene;
import com.jalronor.android.view.widget.MRHorizontalListView;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Topics and play-lists against the backend stand-in. From the home scene a topic opens in
 * TopicContentScene and the catalogue in PlaylistScene, driven as the engine drives them (data through
 * onRequestData, picks through OnNativeEvent); a play-list topic opens FlipTopicActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TopicJobTest {
	/**
	 * Controllers opened by a test, destroyed and cleared in `releaseSingletons`; static because
	 * `openFlipTopic` is static.
	 */
	static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();
	/**
	 * Root activity that `request` sends engine calls to; only the first test sets it, so
	 * `request` only works after `startApp`.
	 */
	static Cocos2dRootActivity root;
	/**
	 * Load ids counting up from 100 across the class, so each request's answer can be told apart
	 * from earlier answers still in `EngineState`.
	 */
	static long nextLoadId = 100;

	@BeforeClass
	public static void startBackend() throws Exception {
		// One server for the whole class; `BackendServer.port()` later gives the port the proxy
		// settings use.
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** The video sites answer through the backend stand-in; the native player's library is installed. */
	@Before
	public void useBackendAsProxy() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(BackendServer.port()));
		PlayWebVideoJobTest.installPlayerLibs(RuntimeEnvironment.getApplication());
	}

	static void run(int ms) throws Exception {
		// Runs `ms / 50` rounds, each advancing the looper clock 50 ms and sleeping 50 ms of real
		// time; `run(300)` is 6 rounds, and any value under 50 does nothing.
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** The engine asks the running scene for data; returns what the scene handed back. */
	static JSONObject request(int type, int arg4, String data) throws Exception {
		// A new id per call, so an answer left over from an earlier request is never mistaken for
		// this one.
		long loadId = nextLoadId++;
		// `type` picks what the scene returns, as the tests use it: 8 a topic's items, 1 the
		// catalogue's navigation, 2 the topics matching the query in `data`.
		root.onRequestData(-1, loadId, (int) loadId, 0, type, arg4, 0, data);
		// Polls up to 100 times, each after one 50 ms round, then fails.
		for (int i = 0; i < 100; i++) {
			run(50);
			for (EngineState.DataReady d : EngineState.getDataReadies())
				if (d.loadId == loadId)
					return new JSONObject(d.data);
		}
		throw new AssertionError("no data for type " + type);
	}

	/**
	 * Collects the `topicId` of each entry of the answer's list array in order; its `toString` is
	 * compared with values such as "[305]".
	 */
	static List<Integer> topicIds(JSONObject answer) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		JSONArray list = answer.getJSONArray("list");
		for (int i = 0; i < list.length(); i++)
			ids.add(list.getJSONObject(i).getInt("topicId"));
		return ids;
	}

	static FlipTopicActivity openFlipTopic(Intent intent) throws Exception {
		ActivityController<FlipTopicActivity> opened = Robolectric.buildActivity(FlipTopicActivity.class, intent).setup();
		OPENED.add(opened);
		FlipTopicActivity flip = opened.get();
		// Waits up to 60 rounds of 100 ms for the session to exist and hold a current item; it
		// returns even if that never happens, leaving the caller's asserts to fail.
		for (int i = 0; i < 60 && (flip.playerSession == null || flip.playerSession.getCurrentItem() == null); i++)
			run(100);
		return flip;
	}

	/**
	 * Index of the first row the adapter marks as current, or -1 if none is marked.
	 */
	static int currentSet(FlipTopicActivity flip) {
		FlipTopicPlayListAdapter adapter = (FlipTopicPlayListAdapter) flip.topicList.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.isCurrent(i))
				return i;
		return -1;
	}

	/**
	 * The scenes, the plug-in managers and the image loader are process-wide: the next test starts
	 * without them, as after the root activity ends.
	 */
	@After
	public void releaseSingletons() {
		// Cleared so later tests connect directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		for (ActivityController<?> opened : OPENED)
			opened.pause().stop().destroy();
		OPENED.clear();
		// Walks a copy, since `removeContext` changes the list being walked.
		for (android.content.Context left : new ArrayList<android.content.Context>(Utility.getContextList()))
			Utility.removeContext(left);
		SceneManager.shared.destroyAll();
		PluginFactory.single().destroyAll();
		ImageLoader.releaseInstance();
	}

	@Test
	public void topicsFromHomeShowTheirItemsAndAPlayListPlaysInFlipTopicActivity() throws Exception {
		// `startApp` returns the root activity that the later engine calls go to.
		root = (Cocos2dRootActivity) AppStartTest.startApp();
		// the home's topic tile: its items, and a picked item opens its video
		TransferRouter.handleTransfer(root, new TransferData(TileData.TileDataType.Topic.ordinal(), (Object) 301));
		run(300);
		TopicContentScene topic = (TopicContentScene) SceneManager.shared.getTopActiveScene();
		// Type 8 asks the topic scene for its items; the backend's topic 301 has five.
		JSONObject items = request(8, 1, null);
		assertEquals(5, items.getJSONArray("list").length());
		assertEquals("星河往事", items.getJSONArray("list").getJSONObject(0).getString("title"));
		// Event 11 with the topic's scene key picks item 0, which is expected to open a
		// `WebVideoScene`.
		root.OnNativeEvent(11, 0, 0, topic.getSceneKey());
		run(300);
		assertTrue(SceneManager.shared.getTopActiveScene() instanceof WebVideoScene);

		// the catalogue: its tag conditions, the topics of one tag
		TransferRouter.handleTransfer(root, new TransferData(TileData.TileDataType.Topic.ordinal(), (Object) (-89)));
		run(300);
		assertTrue(SceneManager.shared.getTopActiveScene() instanceof PlaylistScene);
		// Type 1 gives the tag navigation; type 2 with a tag query gives that tag's topics, here
		// only 305.
		assertTrue(request(1, 0, null).getJSONArray("navs").toString().contains("\"旅行\""));
		assertEquals("[305]", topicIds(request(2, 1, "tag=旅行")).toString());

		// picking the play-list topic opens FlipTopicActivity, which plays its first video inside
		root.OnNativeEvent(10, 305, 0, -1);
		run(300);
		// Robolectric only records the start; `openFlipTopic` builds the activity from the
		// recorded intent.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(305, next.getIntExtra("playlistId", 0));
		FlipTopicActivity flip = openFlipTopic(next);
		assertEquals("轻松旅行", flip.titleText.getText().toString());
		assertEquals(2, flip.topicList.getAdapter().getCount());
		assertEquals(View.VISIBLE, flip.playerContainer.getVisibility());
		assertEquals(4003101, ((WebVideoPlayItem) flip.playerSession.getCurrentItem()).episodeId);
		assertEquals(0, currentSet(flip));
		// the first set's only video plays its parsed stream; at its end the left list moves to the next set
		for (int i = 0; i < 60 && !flip.playerSession.isPlayingFlag(); i++)
			run(100);
		String url = flip.playerSession.getCurrentItem().videoPath;
		assertTrue(url, url.startsWith("http://media.hunantv.com/4003101"));
		// Jumping the looper clock by 601 seconds lets the first video play to its end, after
		// which the left list is expected to mark set 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
		run(300);
		assertEquals(1, currentSet(flip));
		// in full screen (a click on the small player), the previous-track key plays the first set's video again
		flip.playerContainer.performClick();
		run(300);
		// The key is sent to the activity directly; it is expected to go back to episode 4003101
		// of set 0.
		flip.onKeyDown(KeyEvent.KEYCODE_MEDIA_PREVIOUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		run(300);
		assertEquals(4003101, ((WebVideoPlayItem) flip.playerSession.getCurrentItem()).episodeId);
	}

	@Test
	public void thePlayListsHistoryKeepsItsLastItemFirstAndRecordsEachItemOnce() throws Exception {
		// Only the app's backend settings are needed; no root activity is started here.
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		VodPlayListHistory.insertHistory(402, 4021, 3001101, 100, 600, false);
		// The sleeps put each insert in a later millisecond than the one before.
		Thread.sleep(5);
		VodPlayListHistory.insertHistory(402, 4022, 3002101, 50, 600, false);
		Thread.sleep(5);
		// playing the first item again updates its record, which becomes the last
		VodPlayListHistory.insertHistory(402, 4021, 3001101, 200, 600, false);
		// Three inserts but two records: the third matched item 4021 of play-list 402 and updated
		// it, which moved it first with position 200.
		List history = VodPlayListHistory.getHistoryList(402);
		assertEquals(2, history.size());
		assertEquals(4021, ((VodPlayListHistory) history.get(0)).itemId);
		assertEquals(200, ((VodPlayListHistory) history.get(0)).position);

		// the open play-list marks its watched sets, and a record saved again is kept once
		FlipTopicActivity flip = openFlipTopic(new Intent(RuntimeEnvironment.getApplication(), FlipTopicActivity.class).putExtra("playlistId", 306));
		run(1000);
		assertTrue(((FlipTopicPlayListAdapter) flip.topicList.getAdapter()).isWatched(1));
		// Taken before the notifications, so the check does not depend on how many records were
		// loaded from history.
		int before = flip.historyRecords.size();
		VodPlayListHistory saved = new VodPlayListHistory();
		saved.id = 402;
		saved.itemId = 4022;
		saved.episodeId = 3002102;
		ObserverManager.getInstance().notify("notify_fliptopic_playhistory_update", null, saved);
		ObserverManager.getInstance().notify("notify_fliptopic_playhistory_update", null, saved);
		run(200);
		assertEquals(before + 1, flip.historyRecords.size());
	}

	@Test
	public void aTopicShowsItsItemsAndOneWithoutItemsItsEmptyMessage() throws Exception {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicContentListActivity.class);
		// Topic 302 is expected to show three items, the last of type TOPICSTAR, with the empty
		// message hidden.
		ActivityController<TopicContentListActivity> opened = Robolectric.buildActivity(TopicContentListActivity.class, intent.putExtra("topicId", 302)).setup();
		OPENED.add(opened);
		TopicContentListActivity shown = opened.get();
		run(1000);
		MRHorizontalListView list = (MRHorizontalListView) shown.findViewById(R.id.topic_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(TopicItem.TopicItemType.TOPICSTAR.ordinal(), ((TopicItem) list.getAdapter().getItem(2)).topicItemType);
		assertEquals(View.GONE, shown.findViewById(R.integer.emptyMessage).getVisibility());

		intent = new Intent(RuntimeEnvironment.getApplication(), TopicContentListActivity.class);
		// Topic 307 has no items: the screen shows the empty message and stays open.
		opened = Robolectric.buildActivity(TopicContentListActivity.class, intent.putExtra("topicId", 307)).setup();
		OPENED.add(opened);
		TopicContentListActivity empty = opened.get();
		run(1000);
		assertEquals(View.VISIBLE, empty.findViewById(R.integer.emptyMessage).getVisibility());
		assertEquals(0, ((MRHorizontalListView) empty.findViewById(R.id.topic_list)).getAdapter().getCount());
		assertFalse(empty.isFinishing());
	}
}
