package com.jalronor.android.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartTest;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.adapter.LoopingListAdapter;
import com.jalronor.android.scene.Scene;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.android.scene.WebVideoListScene;
import com.jalronor.android.scene.WebVideoScene;
import com.jalronor.android.view.WebVideoInfoButton;
import com.jalronor.android.view.widget.CustomGridView;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * A video's details in the engine's WebVideoScene, driven as the engine drives it (data
 * requests through onRequestData, clicks and closes through OnNativeEvent) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VideoDetailsJobTest {
	static Cocos2dRootActivity root;
	static long nextLoadId = 100;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	static void run(int ms) throws Exception {
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** The engine asks the running scene for data of this type; returns what it was handed back. */
	static String request(int type, int arg4, int arg5) throws Exception {
		long loadId = send(type, arg4, arg5);
		for (int i = 0; i < 100; i++) {
			run(50);
			for (EngineState.DataReady d : EngineState.getDataReadies())
				if (d.loadId == loadId)
					return d.data;
		}
		throw new AssertionError("no data for type " + type);
	}

	/** The engine sends the running scene an event of this type (a button pressed, a request made). */
	static long send(int type, int arg4, int arg5) {
		long loadId = nextLoadId++;
		root.onRequestData(SceneManager.shared.getTopActiveScene().getSceneKey(), loadId, (int) loadId, 0, type, arg4, arg5, null);
		return loadId;
	}

	/**
	 * The app's start (AppStartTest.startApp) in a fresh process, followed on until the root activity holds the
	 * home scene. The process's list of live activities (Utility's) outlives a test under Robolectric: an earlier
	 * test's root activity left in it would make the launcher take the app for running and just finish.
	 */
	static Cocos2dRootActivity startAtHome() throws Exception {
		for (Context context : new ArrayList<Context>(Utility.getContextList()))
			Utility.removeContext(context);
		Activity shown = AppStartTest.startApp();
		for (int i = 0; i < 300 && (!(shown instanceof Cocos2dRootActivity) || SceneManager.shared.getTopActiveScene() == null); i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null)
				shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			run(100);
		}
		return (Cocos2dRootActivity) shown;
	}

	static JSONObject buttons() throws Exception {
		run(200);
		return new JSONObject(EngineState.getButtonText(-1));
	}

	/** The engine closes the top scene: the app hears "closed", then the revealed scene enters. */
	static void closeTopScene(Scene revealed) throws Exception {
		root.OnNativeEvent(7, 0, 4, SceneManager.shared.getTopActiveScene().getSceneKey());
		root.OnNativeEvent(20, 1, 3, revealed.getSceneKey());
		root.OnNativeEvent(20, 2, 3, revealed.getSceneKey());
		run(500);
	}

	@Test
	public void aVideoFromTheFavouritesListShowsItsDetailsAndIsMarkedThere() throws Exception {
		root = startAtHome();
		TransferRouter.handleTransfer(root, new TransferData(TileData.TileDataType.User.ordinal(), (Object) (-98)));
		run(300);
		Scene favourites = SceneManager.shared.getTopActiveScene();
		assertTrue(favourites instanceof WebVideoListScene);
		assertEquals(0, new JSONObject(request(5, 0, 0)).getInt("total"));

		// the engine reports a picked video of the list
		root.OnNativeEvent(3, 2001, 0, -1);
		run(300);
		Scene scene = SceneManager.shared.getTopActiveScene();
		assertTrue(scene instanceof WebVideoScene);
		JSONObject intro = new JSONObject(request(10, 0, 0));
		assertEquals("青石巷", intro.getString("title"));
		assertEquals(2, intro.getJSONArray("children").length());
		JSONObject labels = buttons();
		assertEquals(root.getString(R.string.webplayer_playvideo), labels.getString("lastplaytitle"));
		assertEquals("第一季第1集", labels.getString("lastplaysubtitle"));
		assertEquals("第二季第4集", labels.getString("updatesubtitle"));

		// the second season's episodes
		JSONObject season = new JSONObject(request(12, 20012, 0));
		assertEquals(20012, season.getInt("collectionId"));
		assertEquals(4, season.getJSONArray("list").length());

		// favourite on: the database and the button's label
		send(14, 0, 0);
		run(200);
		assertEquals(2001, ((MyFavorite) MyFavorite.getAllFavorites(VideoDataType.WebVideo).get(0)).getId());
		assertEquals(root.getString(R.string.webplayer_unfavorite), EngineState.getButtonText(3));

		// a related video opens in place: the engine reloads the page and asks for the new id
		JSONArray related = new JSONArray(request(11, 0, 0));
		int relatedId = related.getJSONObject(0).getInt("id");
		root.OnNativeEvent(3, relatedId, 0, -1);
		run(200);
		assertEquals(relatedId, EngineState.getReloadedWebVideoId());
		assertSame(scene, SceneManager.shared.getTopActiveScene());
		assertEquals(related.getJSONObject(0).getString("title"), new JSONObject(request(10, 0, relatedId)).getString("title"));

		// back to the favourites list, which heard of the change and lists the video
		int changes = EngineState.getSceneDataChanges();
		closeTopScene(favourites);
		assertSame(favourites, SceneManager.shared.getTopActiveScene());
		assertTrue(EngineState.getSceneDataChanges() > changes);
		JSONArray listed = new JSONObject(request(5, 0, 0)).getJSONArray("videos");
		assertEquals(1, listed.length());
		assertEquals(2001, listed.getJSONObject(0).getInt("id"));
	}

	/** The details screen as the app opens it for other builds and the remote: WebVideoActivity with webVideoId. */
	static WebVideoActivity openActivity(int id) throws Exception {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebVideoActivity.class).putExtra("webVideoId", id);
		shown = Robolectric.buildActivity(WebVideoActivity.class, intent).setup();
		run(1500);
		return shown.get();
	}

	static ActivityController<WebVideoActivity> shown;

	/**
	 * The user leaves the screen. The image loader is let go as the app does on exit (DestroyAllTask): its worker
	 * thread ends with the test, and the loader is one for the whole test run.
	 */
	@After
	public void leave() throws Exception {
		if (shown != null)
			shown.pause().stop().destroy();
		shown = null;
		run(300);
		ImageLoader.releaseInstance();
	}

	static String[] playButton(WebVideoActivity activity) {
		WebVideoInfoButton button = (WebVideoInfoButton) activity.findViewById(R.id.webvideo_info_play);
		return new String[] { button.getTitle(), ((TextView) button.findViewById(R.id.video_info_button_subtitle_view)).getText().toString() };
	}

	@Test
	public void thePlayButtonOffersTheLastWatchedEpisodeOfTheSeason() throws Exception {
		WebPlayHistory.insertHistory(2001, "", 60000, 600000, 20011, 3, 2001103, "第3集", "", false);
		WebVideoActivity activity = openActivity(2001);
		assertEquals("青石巷", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		String[] play = playButton(activity);
		assertEquals(activity.getString(R.string.webplayer_lastplay), play[0]);
		assertEquals("第一季第3集", play[1]);

		// the remote's play and latest commands (the literal ids the service sends) start those episodes
		activity.onMenuItemClick(0x7f0701e0);
		assertEquals(2001103, shadowOf(activity).getNextStartedActivity().getIntExtra("episodeId", 0));
		activity.onMenuItemClick(0x7f0701e1);
		assertEquals(2001204, shadowOf(activity).getNextStartedActivity().getIntExtra("episodeId", 0));
	}

	/** Two presses within the hint's time page on: the first only hints; the flag then rests for a second. */
	static int page(WebVideoActivity activity, boolean next) throws Exception {
		if (next) activity.requestNextView(); else activity.requestPreviousView();
		if (next) activity.requestNextView(); else activity.requestPreviousView();
		run(1200);
		CustomGridView episodes = (CustomGridView) activity.findViewById(R.id.episode_select);
		if (episodes.getVisibility() != View.VISIBLE)
			return 0;
		WebVideoInfo info = WebVideoContext.shareInstance.getCurrentWebVideo().getVideoInfo();
		assertEquals(info.getWebVideoCollection().getCollection().getItems().size(),
				((LoopingListAdapter) episodes.getAdapter()).getRealCount());
		return info.getWebVideoCollection().getCollectionId();
	}

	@Test
	public void aSecondPressPagesThroughTheSeasonsAndBack() throws Exception {
		WebVideoActivity activity = openActivity(2001);
		activity.requestNextView();
		run(100);
		assertEquals(View.VISIBLE, activity.getInfoView().getVisibility());
		run(3000);
		assertEquals(20011, page(activity, true));
		assertEquals(20012, page(activity, true));
		assertEquals(0, page(activity, true));
		assertEquals(20012, page(activity, false));
		assertEquals(20011, page(activity, false));
	}

	@Test
	public void aVideoUnknownToTheBackendShowsTheLoadError() throws Exception {
		WebVideoActivity activity = openActivity(9999);
		assertEquals("已下线", playButton(activity)[0]);
		activity.findViewById(R.id.webvideo_info_play).performClick();
		run(100);
		assertEquals("影片不存在", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}
}
