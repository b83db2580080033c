package com.jalronor.android.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalronor.android.AppStartTest;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.scene.Scene;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.android.scene.WebVideoListScene;
import com.jalronor.android.scene.WebVideoScene;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Issue 17: a video's details in the engine's WebVideoScene, driven as the engine drives it (data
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

	static JSONObject buttons() throws Exception {
		run(200);
		return new JSONObject(EngineState.getButtonText(-1));
	}

	static void openVideo(int id) throws Exception {
		TransferRouter.handleTransfer(root, new TransferData(TileData.TileDataType.WebVideoInfo.ordinal(), (Object) id));
		run(300);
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
		root = (Cocos2dRootActivity) AppStartTest.startApp();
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

		// favourite on: the database, the account stand-in's copy and the button's label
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
}
