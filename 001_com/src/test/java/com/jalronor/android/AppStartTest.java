package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's start, as its host runs it: the backend stand-in is started and the app's server settings point
 * at it, LauncherActivity is launched, the activities it starts are created and the loopers run. The run
 * prints what the app shows (the activity, the scene and tiles that the engine stand-in was told) and saves a
 * screenshot under target/. The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// On a device URLConnection.getContent() hands an image back as its stream, which is what the app's
		// image loaders read; the desktop JVM would make an AWT image source of it.
		try {
			URLConnection.setContentHandlerFactory(mime -> !mime.startsWith("image/") ? null : new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// set once a JVM
		}
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** Points the app's server settings (kept in the "config" preferences) at the backend stand-in. */
	public static void pointAppAtBackend(Application app) {
		SharedPreferences.Editor editor = app.getSharedPreferences("config", 0).edit();
		for (Map.Entry<String, String> e : BackendServer.appSettings().entrySet())
			editor.putString(e.getKey(), e.getValue());
		editor.commit();
	}

	/** Launches the app from LauncherActivity and follows the activities it starts. */
	public static Activity startApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		pointAppAtBackend(app);
		EngineState.reset();
		Activity shown = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		for (int i = 0; i < 400; i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				shown = Robolectric.buildActivity(cls, next).setup().get();
			}
			// The main looper's clock moves with real time, so delayed posts come due as on a device.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (!EngineState.getTiles().isEmpty() && i > 40) break;
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	public static List<String> homeTileTitles() throws Exception {
		InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
		String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		JSONArray tiles = new JSONObject(text).getJSONObject("home").getJSONArray("tiles");
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tiles.length(); i++)
			titles.add(tiles.getJSONObject(i).optString("title"));
		return titles;
	}

	static void report(Activity shown) throws Exception {
		System.out.println("== activity shown: " + shown.getClass().getName());
		System.out.println("== scene: " + EngineState.getSceneName() + " (key " + EngineState.getSceneKey() + ")");
		System.out.println("== tabs: " + EngineState.getTabs());
		for (Map.Entry<Integer, EngineState.Tile> e : EngineState.getTiles().entrySet())
			System.out.println("== tile " + e.getKey() + ": " + e.getValue());
		System.out.println("== labels: " + EngineState.getLabels());
		View decor = shown.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1280, 720);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/app-start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	@Test
	public void startReachesTheHomeSceneWithTheBackendsTiles() throws Exception {
		Activity shown = startApp();
		report(shown);
		assertEquals(Cocos2dRootActivity.class, shown.getClass());
		List<String> shownTitles = new ArrayList<String>();
		for (EngineState.Tile tile : EngineState.getTiles().values())
			shownTitles.add(tile.title);
		assertTrue("tiles shown: " + shownTitles, !shownTitles.isEmpty());
		assertTrue("tiles shown: " + shownTitles, homeTileTitles().containsAll(shownTitles));
	}
}
