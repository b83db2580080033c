package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.belnovio.android.ads.ImageResource;
import com.belnovio.android.ads.ImageType;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.BaseUIPlugin;
import com.belnovio.android.plugin.IPlayerUIPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.plugin.UIPluginManager;
import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.util.ImageLoader;
import com.jalronor.android.ad.AdCache;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.FlipTopicActivity;
import com.jalronor.android.job.PlayWebVideoJobTest;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.scene.SceneManager;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.backend.LogEntry;
import com.jalronor.stubs.engine.EngineState;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's ads against the backend stand-in's ad host: the start image from the home's
 * first start, a position ad of a playing vod, the UI plug-in's end-of-playback ad, and the rules of
 * their files and track logs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AdJobTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/**
	 * The app's wall clock (Robolectric's, which starts near 0) is set to the real time, as on a
	 * device: the ads compare it with file times and with the time of the last key (0 at first).
	 */
	@Before
	public void setClock() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	static void run(int ms) throws Exception {
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** The track log entries the stand-in received for this ad. */
	static int trackLogs(String adQuery, String with) {
		int n = 0;
		for (LogEntry e : BackendServer.logs())
			if ("ad".equals(e.name) && e.query.contains(adQuery) && e.query.contains(with))
				n++;
		return n;
	}

	static ImageResource storedStartAd() throws Exception {
		for (int i = 0; i < 60 && AdCache.loadCachedAd(ImageType.Startup) == null; i++)
			run(100);
		return AdCache.loadCachedAd(ImageType.Startup);
	}

	/**
	 * The activities, scenes, plug-in managers and image loader are process-wide: the next test starts
	 * without them, as after the root activity ends.
	 */
	@After
	public void releaseSingletons() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		JobSupport.forgetEarlierActivities();
		SceneManager.shared.destroyAll();
		PluginFactory.single().destroyAll();
		ImageLoader.releaseInstance();
	}

	@Test
	public void theStartImageIsStoredOnTheFirstStartShownOnTheNextAndItsShowReported() throws Exception {
		AppStartTest.startApp();
		ImageResource ad = storedStartAd();
		assertNotNull(ad);
		assertEquals(new File(BaseSetting.getAdResFolder(), "9001.jpg").getPath(), ad.localPath);
		assertTrue(new File(ad.localPath).length() > 0);
		assertEquals(3000, ad.duration);

		// the next start hands the stored image to the engine, keeps it for its duration, then reports it
		Cocos2dRootActivity next = Robolectric.buildActivity(Cocos2dRootActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), Cocos2dRootActivity.class)).setup().get();
		assertEquals(ad.localPath, EngineState.getStartImage());
		for (int i = 0; i < 100 && trackLogs("p=startup&adid=9001", "duration=") == 0; i++)
			run(100);
		assertEquals(1, trackLogs("p=startup&adid=9001", "duration="));
		assertFalse(next.isFinishing());
	}

	@Test
	public void aVodsPositionAdShowsAtItsPositionEndsAfterItsTimeAndItsClickOpensItsTarget() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(BackendServer.port()));
		PlayWebVideoJobTest.installPlayerLibs(RuntimeEnvironment.getApplication());
		// from the start, the play-list topic opens FlipTopicActivity
		TransferRouter.handleTransfer(AppStartTest.startApp(), new TransferData(TileData.TileDataType.Topic.ordinal(), (Object) 305));
		run(300);
		FlipTopicActivity flip = Robolectric.buildActivity(FlipTopicActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		Field session = FlipTopicActivity.class.getDeclaredField("playerSession");
		session.setAccessible(true);
		PlayerManager player = null;
		for (int i = 0; i < 100 && (player == null || !player.isPlayingFlag()); i++) {
			run(100);
			player = (PlayerManager) session.get(flip);
		}
		View content = flip.findViewById(android.R.id.content);

		// the play-list's first video plays in the small player; its position ad (at 30 s) shows at
		// its position
		run(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		run(500);
		assertNull(content.findViewById(R.id.ad_banner_img));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		for (int i = 0; i < 100 && content.findViewById(R.id.ad_banner_img) == null; i++)
			run(100);
		assertEquals(View.VISIBLE, content.findViewById(R.id.ad_banner_img).getVisibility());
		// its 10 s run out: it goes and its show is reported with its time
		run(10500);
		assertNull(content.findViewById(R.id.ad_banner_img));
		for (int i = 0; i < 30 && trackLogs("p=ppos&adid=9101", "duration=") == 0; i++)
			run(100);
		assertEquals(1, trackLogs("p=ppos&adid=9101", "duration="));

		// the next item plays (the first ends at 600 s): its ad, OK on it opens the video it names
		// time runs on a second at a time, so a next item that was parsed ahead starts near its beginning
		for (int i = 0; i < 660 && !(player.getCurrentItem() instanceof WebVideoPlayItem && ((WebVideoPlayItem) player.getCurrentItem()).episodeId == 4003102); i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 300 && !(player.isPlayingFlag() && ((WebVideoPlayItem) player.getCurrentItem()).episodeId == 4003102); i++)
			run(100);
		run(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		for (int i = 0; i < 300 && content.findViewById(R.id.ad_banner_img) == null; i++)
			run(100);
		flip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		flip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		run(300);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(opened);
		assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("1006"));
	}

	@Test
	public void theUiPluginsAdImageIsSavedShownWhenPlaybackEndsAndItsEndLogSent() throws Exception {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		// the player's UI plug-in serves app versions above 51
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo installed = host.getPackageManager().getPackageInfo(host.getPackageName(), 0);
		installed.versionCode = 52;
		shadowOf(host.getPackageManager()).installPackage(installed);
		BaseUIPlugin base = PluginFactory.single().getBaseUIPlugin(UIPluginManager.UIPluginType.Player);
		IPlayerUIPlugin plugin = (IPlayerUIPlugin) base;
		base.onActivityCreate(host);
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("id", 1006);
		plugin.onPlayerStatusChanged(PlayerStatus.PlayItemReady, item);
		File saved = null;
		for (int i = 0; i < 60 && saved == null; i++) {
			run(100);
			File[] files = new File(BaseSetting.getAppDataPath(), "ad/res").listFiles();
			for (int f = 0; files != null && f < files.length; f++)
				if (!files[f].getName().endsWith(".tmp") && !files[f].getName().endsWith(".jpg"))
					saved = files[f];
		}
		assertNotNull(saved);
		run(300);
		assertTrue(plugin.onPlayerEnd());
		assertTrue(base.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER)));
		for (int i = 0; i < 30 && trackLogs("p=pexercise&adid=9002", "duration=") == 0; i++)
			run(100);
		assertEquals(1, trackLogs("p=pexercise&adid=9002", "duration="));
		assertTrue(host.isFinishing());
	}

	@Test
	public void adFilesOlderThanFifteenDaysAreCleanedAndTheirAdIsNotShown() throws Exception {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		AdCache.requestAd(ImageType.Startup);
		ImageResource ad = storedStartAd();
		File fresh = new File(BaseSetting.getAdResFolder(), "fresh.jpg");
		assertTrue(fresh.createNewFile());
		long day = 24L * 3600 * 1000;
		assertTrue(new File(ad.localPath).setLastModified(System.currentTimeMillis() - 16 * day));
		assertTrue(fresh.setLastModified(System.currentTimeMillis() - 14 * day));
		new StartupCleanupTask().run();
		assertFalse(new File(ad.localPath).exists());
		assertTrue(fresh.exists());
		assertNull(AdCache.getReadyAd(ImageType.Startup));
	}

	@Test
	public void aTrackRequestThatFailsIsKeptAndSentOnTheNextTry() throws Exception {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		int port = BackendServer.port();
		String track = "http://127.0.0.1:" + port + "/log.aspx?f=ad&p=ppos&adid=77&duration=5";
		BackendServer.stop();
		MoliLogHelper.sendLog(track);
		File folder = new File(BaseSetting.getAdLogFolder());
		for (int i = 0; i < 50 && (folder.list() == null || folder.list().length == 0); i++)
			run(100);
		assertEquals(1, folder.list().length);

		BackendServer.start(port, -1, null);
		MoliLogHelper.sendPendingAdLogs();
		for (int i = 0; i < 50 && folder.list().length > 0; i++)
			run(100);
		assertEquals(0, folder.list().length);
		assertEquals(1, trackLogs("p=ppos&adid=77", "duration=5"));
	}
}
