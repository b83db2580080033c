/*
 * Exercises the recent and favourite lists, their sync to the account on `BackendServer`, the
 * daily metadata refresh and a restore. `play` writes a video and its play position as the player
 * would. `listed` asks the list scene for data with a new load id and reads the video ids from the
 * matching `EngineState` record. `account` reads the account's JSON result back through the app's
 * query URL after a short run. The first test needs the root activity from
 * `VideoDetailsJobTest.startAtHome`; the others only point the app at the backend and call the
 * model classes directly.
 */
package com.jalronor.android.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.ImageLoader;
import com.jalronor.android.AppStartTest;
import com.jalronor.android.R;
import com.jalronor.android.SettingsActions;
import com.jalronor.android.ThumbnailWorkerManager;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.library.WebVideoDatabase;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.UserDataType;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The recent (-99) and favourites (-98) lists of the engine's WebVideoListScene, kept in the local
 * database and posted to the account stand-in, and the account's restore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HistoryFavouritesJobTest {
	/**
	 * Set only by the first test; `listed` and `openList` send their calls to it.
	 */
	static Cocos2dRootActivity root;
	/**
	 * Load ids counting up from 100, so `listed` matches only its own answer.
	 */
	static long nextLoadId = 100;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** As VideoDetailsJobTest.leave: the image loader outlives the test otherwise. */
	@After
	public void releaseImageLoader() {
		ImageLoader.releaseInstance();
	}

	static void run(int ms) throws Exception {
		// `ms / 50` rounds of 50 ms looper time plus 50 ms real sleep; values under 50 do nothing.
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** What the player records when an episode plays: the video, then its play position. */
	static void play(int videoId, int season, int episode) {
		WebVideo video = new WebVideo();
		video.id = videoId;
		video.name = "v" + videoId;
		// The label starts as "stale", so a later refresh from the backend shows up as a changed
		// label.
		video.label = "stale";
		WebVideo.insert(video);
		// Position 30000 of 600000, plus an id built as season * 100 + episode, e.g. 10011 * 100 +
		// 1 = 1001101.
		WebPlayHistory.insertHistory(videoId, "", 30000, 600000, season, episode, season * 100 + episode, "", "");
	}

	/** The engine asks the list scene for its data (type 5) and reads the videos' ids. */
	static List<Integer> listed() throws Exception {
		long loadId = nextLoadId++;
		// Type 5 is the list request; the answer's videos array holds the ids in list order.
		root.onRequestData(-1, loadId, (int) loadId, 0, 5, 0, 0, null);
		for (int i = 0; i < 100; i++) {
			run(50);
			for (EngineState.DataReady d : EngineState.getDataReadies())
				if (d.loadId == loadId)
					return ids(new JSONObject(d.data).getJSONArray("videos"), "id");
		}
		throw new AssertionError("no list");
	}

	static List<Integer> ids(JSONArray array, String key) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < array.length(); i++)
			ids.add(array.getJSONObject(i).getInt(key));
		return ids;
	}

	static void openList(int categoryId) throws Exception {
		// The User tile with `categoryId` as its value; the scene needs the 300 ms run to open.
		TransferRouter.handleTransfer(root, new TransferData(TileData.TileDataType.User.ordinal(), (Object) categoryId));
		run(300);
	}

	/** The account's records as the app reads them back. */
	static JSONObject account() throws Exception {
		// Runs first so that posts the app has queued can reach the backend.
		run(300);
		return new JSONObject(HttpRequest.httpRequestString(AppConfig.getUserQueryUrl())).getJSONObject("result");
	}

	@Test
	public void playedAndMarkedVideosAreListedDeletedClearedAndPosted() throws Exception {
		root = VideoDetailsJobTest.startAtHome();
		play(1001, 10011, 1);
		// The pause gives the two plays distinct times, so 2002, played last, is listed first.
		run(50);
		play(2002, 20021, 2);
		MyFavorite.insertFavorite(1001, System.currentTimeMillis(), VideoDataType.WebVideo);

		openList(-99);
		assertEquals(List.of(2002, 1001), listed());
		run(500);
		// the list's videos are refreshed from getvideo?vids=
		assertEquals("全8集", WebVideo.getWebVideoById(2002).label);
		assertEquals("全8集", EngineState.getWebVideo(2002).label);
		JSONObject account = account();
		// History is compared as a set, so the account's order is not checked.
		assertEquals(Set.of(2002, 1001), new HashSet<Integer>(ids(account.getJSONArray("history"), "VideoId")));
		assertEquals(List.of(1001), ids(account.getJSONArray("fav"), "VideoId"));

		// delete one: the engine asks for the entry's dialog, the user confirms
		root.onRequestData(-1, 1, 1, 0, 22, 0, 2002, "删除?");
		run(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
		run(300);
		assertEquals(List.of(1001), listed());
		assertNull(WebVideo.getWebVideoById(2002));
		assertEquals(List.of(1001), ids(account().getJSONArray("history"), "VideoId"));

		// clear: the list, the positions and the account's history go
		root.onRequestData(-1, 2, 2, 0, 6, 0, 0, null);
		run(300);
		assertEquals(List.of(), listed());
		assertNull(WebPlayHistory.getHistory(1001, false));
		assertEquals(0, account().getJSONArray("history").length());

		// The list scene is popped so that -98 opens a fresh one; favourite 1001 outlives the
		// clear.
		SceneManager.shared.popScenesFrom(SceneManager.shared.getTopActiveScene().getSceneKey());
		openList(-98);
		assertEquals(List.of(1001), listed());
	}

	static List<Integer> favourites() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object f : MyFavorite.getAllFavorites(VideoDataType.WebVideo))
			ids.add(((MyFavorite) f).getId());
		return ids;
	}

	@Test
	public void aReplayedVideoMovesToTheTopInsteadOfRepeating() throws Exception {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		play(1001, 10011, 1);
		run(50);
		play(2002, 20021, 2);
		run(50);
		// The replay moves 1001 first and adds no second history record for its season.
		play(1001, 10011, 1);
		assertEquals(List.of(1001, 2002), WebVideo.getRecentlyWebVideoIds());
		assertEquals(1, WebPlayHistory.getHistoryList(1001, 10011).size());
	}

	/** The stored videos' metadata is fetched again once a day (myfavorite_get_interval) after the last time. */
	@Test
	public void favouritesAreRefreshedOnlyOnceTheirIntervalHasPassed() throws Exception {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		play(2002, 20021, 2);
		// Three days pass on the looper clock; `now` is then read in seconds from the shadow
		// clock, the unit `myfavorite_get_lasttime` is stored in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3));
		long now = ShadowSystem.currentTimeMillis() / 1000;
		// One hour ago is inside the one-day interval, so no fetch happens and the label stays
		// "stale".
		AppConfig.setConfig("myfavorite_get_lasttime", String.valueOf(now - 3600));
		new ThumbnailWorkerManager(null).syncFavorites(WebVideoContext.shareInstance);
		run(1000);
		assertEquals("stale", WebVideo.getWebVideoById(2002).label);

		// 86401 s is one second over a day, so this sync fetches and moves the last time to now or
		// later.
		AppConfig.setConfig("myfavorite_get_lasttime", String.valueOf(now - 86401));
		new ThumbnailWorkerManager(null).syncFavorites(WebVideoContext.shareInstance);
		run(1000);
		assertEquals("全8集", WebVideo.getWebVideoById(2002).label);
		assertTrue(AppConfig.getConfigInt("myfavorite_get_lasttime", 0) >= now);
	}

	/** A restore brings back the account's favourites, history and exercise records, also where the decimal mark is a comma. */
	@Test
	public void aRestoreReplacesTheLocalRecordsWithTheAccounts() throws Exception {
		BackendServer.start(0);
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		MyFavorite.insertFavorite(1001, System.currentTimeMillis(), VideoDataType.WebVideo);
		play(2002, 20021, 2);
		// Waits up to 50 rounds until the play has reached the account's history.
		for (int i = 0; i < 50 && account().getJSONArray("history").length() == 0; i++)
			run(100);
		// An exercise record posted straight to the account, with Calorie 12.5, which the restore
		// must bring back.
		HttpRequest.syncPost(AppConfig.getUserDataPostUrl(UserDataType.Sports), "{\"LightExerciseId\":7,\"LightExerciseTitle\":\"晨练\",\"Trace\":\"\",\"Duration\":600,\"Times\":1,\"Calorie\":12.5,\"PlayTime\":1700000000}".getBytes("UTF-8"));
		// kept on this device only
		MyFavorite.insertFavorite(3001, System.currentTimeMillis(), VideoDataType.WebVideo, false);

		// The restore's request (WebRequest) uses the process's default TLS factory, which an earlier test may have
		// made before the stand-in's trust store was set: the device is made to trust the stand-in here.
		KeyStore trusted = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(BackendServer.trustStore())) {
			trusted.load(in, "changeit".toCharArray());
		}
		// Trust managers built from the loaded store go into a TLS context whose factory becomes
		// the default for `HttpsURLConnection`.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

		// The German locale writes decimals with a comma; the old locale is put back in `finally`
		// even if the wait fails, and the stored Calorie must still read 12.5.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// Action 5028 starts the restore; the wait ends once video 1001 is back in the
			// database.
			SettingsActions.handleAction(5028, null, null);
			for (int i = 0; i < 150 && WebVideo.getWebVideoById(1001) == null; i++)
				run(100);
		} finally {
			Locale.setDefault(locale);
		}
		// 3001, kept on this device only, is gone: the restore replaced the local favourites with
		// the account's.
		assertEquals(List.of(1001), favourites());
		assertEquals(List.of(2002), WebVideo.getRecentlyWebVideoIds());
		assertEquals(1, WebPlayHistory.getHistoryList(2002, 20021).size());
		assertEquals("长安夜话", WebVideo.getWebVideoById(2002).name);
		assertEquals("12.5", WebVideoDatabase.open("webvideo.db").queryFirstValue("select Calorie from LightExerciseHistory where LightExerciseId = 7"));
	}
}
