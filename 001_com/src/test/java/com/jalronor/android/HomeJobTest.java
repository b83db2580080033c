package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.android.scene.WebVideoScene;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home scene shows the index's tabs and tiles, RefreshThread keeps the index fresh, and
 * the engine's event 1 opens a tile. The app runs from LauncherActivity against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeJobTest {
	private static final String TIME = "20240601120000";
	private static final String NEW_TIME = "20240602120000";
	private JobRun run;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@After
	public void endRun() throws Exception {
		if (run != null)
			run.close();
		JobRun.restartBackendWith();
	}

	/** Starts the app and waits for the home to show the stand-in's index (after the default one of the assets). */
	private void startHome() throws Exception {
		run = new JobRun(new Intent(Intent.ACTION_MAIN));
		run.until(new Callable<Boolean>() {
			public Boolean call() {
				return EngineState.getTile(10001) != null && TIME.equals(cacheFile("time"));
			}
		}, 400);
	}

	private static String cacheFile(String name) {
		return Utility.readFile(Utility.combinePath(AppConfig.getIndexCachePath(), name));
	}

	/** Runs until done holds, the refresh loop taking a turn every 2 s (its 60 s sleep cut short) with the index interval due. */
	private boolean refreshUntil(final Callable<Boolean> done) throws Exception {
		AppConfig.setConfig("indexdata_interval", "0");
		final int[] step = {0};
		return run.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				if (++step[0] % 20 == 0)
					RefreshThread.instance.interrupt();
				return done.call();
			}
		}, 300);
	}

	@Test
	public void homeShowsTheIndexKeepsItFreshAndOpensATile() throws Exception {
		startHome();
		assertEquals("[推荐, 影视, 少儿]", EngineState.getTabs().values().toString());
		EngineState.Tile tile = EngineState.getTile(10001);
		assertEquals("星河往事", tile.title);
		assertEquals("年度佳片", tile.subTitle);
		assertTrue(tile.imageUrl, tile.imageUrl.endsWith("/10001.jpg") && new File(tile.imageUrl).length() > 0);
		assertTrue(EngineState.getNewTabs().containsKey(0));
		Cocos2dRootActivity root = (Cocos2dRootActivity) run.shown;
		int home = SceneManager.shared.getHomeScene().getSceneKey();
		// the user moves onto the first tab: its version is saved and it is no longer marked new
		root.OnNativeEvent(15, 0, 0, home);

		JobRun.restartBackendWith(TIME, NEW_TIME, "\"title\": \"星河往事\", \"subTitle", "\"title\": \"新片速递\", \"subTitle");
		assertTrue(refreshUntil(new Callable<Boolean>() {
			public Boolean call() {
				return EngineState.getTile(10001) != null && "新片速递".equals(EngineState.getTile(10001).title);
			}
		}));
		assertEquals(NEW_TIME, cacheFile("time"));
		assertEquals("2", AppConfig.getConfig("hltabindex_1"));
		assertFalse("new tabs " + EngineState.getNewTabs(), EngineState.getNewTabs().containsKey(0));

		root.OnNativeEvent(1, 10001, 0, home);
		run.until(null, 10);
		assertTrue(SceneManager.shared.getTopActiveScene() instanceof WebVideoScene);
		assertEquals("MoliTVUI/webvideoinfo.json", EngineState.getRunningScene().name);
	}

	@Test
	public void anEmptyTvhomeKeepsTheIndexAndAFailedImageKeepsTheOldOne() throws Exception {
		startHome();
		// the stand-in's index is current, so tvhome answers empty: the index stays and unused images are pruned
		final File stray = new File(Utility.combinePath(AppConfig.getAppDataPath(), "indeximages"), "stray.jpg");
		Utility.writeFile(stray.getPath(), "x");
		assertTrue(refreshUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !stray.exists();
			}
		}));
		assertEquals(TIME, cacheFile("time"));
		assertFalse(new File(AppConfig.getIndexTmpPath()).exists());

		// a newer index whose tile image can't be had: tried three times, then the old index stays
		final AtomicInteger imageRequests = new AtomicInteger();
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				imageRequests.incrementAndGet();
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		images.start();
		try {
			JobRun.restartBackendWith(TIME, NEW_TIME, "\"title\": \"星河往事\", \"subTitle", "\"image\": \"http://127.0.0.1:"
					+ images.getAddress().getPort() + "/10001-2.jpg\", \"title\": \"新片速递\", \"subTitle");
			assertTrue(refreshUntil(new Callable<Boolean>() {
				public Boolean call() {
					return imageRequests.get() >= 3 && !new File(AppConfig.getIndexTmpPath()).exists();
				}
			}));
			run.until(null, 20);
		} finally {
			images.stop(0);
		}
		assertEquals(TIME, cacheFile("time"));
		assertEquals("星河往事", EngineState.getTile(10001).title);
	}
}
