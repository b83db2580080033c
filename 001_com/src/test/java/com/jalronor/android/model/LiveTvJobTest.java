package com.jalronor.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartTest;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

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
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Live TV: from the home scene the engine's live window is picked, the player plays the first channel's
 * first source, its guide shows the programme on now, and a P2P channel plays through the P2P plug-in's URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LiveTvJobTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** The installed app carries its native libraries (the player's stand-in); without them it runs in fallback mode. */
	public static void installNativeLibs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File libs = new File(app.getDataDir(), "lib");
		libs.mkdirs();
		new File(libs, "libanchor3jni.so").createNewFile();
		app.getApplicationInfo().nativeLibraryDir = libs.getPath();
	}

	/**
	 * Starts the app as AppStartTest does (its native libraries installed), keeping the activities it creates so
	 * that destroyBuilt ends them all; returns the home scene's activity.
	 */
	public static Activity startApp() throws Exception {
		installNativeLibs();
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		EngineState.reset();
		ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		built.add(launcher);
		Activity shown = runUntil(launcher.get(), () -> !EngineState.getTiles().isEmpty(), 400);
		return runUntil(shown, () -> false, 40);
	}

	/** Runs the loopers and creates the activities the app starts until the condition holds (at most 6 s). */
	public static Activity runUntil(Activity shown, Callable<Boolean> done) throws Exception {
		return runUntil(shown, done, 60);
	}

	static Activity runUntil(Activity shown, Callable<Boolean> done, int rounds) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < rounds && !done.call(); i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
				built.add(controller);
				shown = controller.get();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		return shown;
	}

	private static final List<ActivityController<? extends Activity>> built = new ArrayList<ActivityController<? extends Activity>>();

	/** Ends the activities runUntil created (the player stops), so that the next test finds none of them running. */
	public static void destroyBuilt() {
		for (int i = built.size() - 1; i >= 0; i--) {
			try {
				built.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already ended
			}
		}
		built.clear();
		// with no activity left the app releases its shared parts on a background task
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	@After
	public void endActivities() {
		destroyBuilt();
	}

	static String playingUrl() {
		PlayerManager pm = PlayerManager.getInstance();
		return pm == null || pm.getCurrentSource2() == null ? null : pm.getCurrentSource2().url;
	}

	/** The address the player opened (the native player's "url"). */
	static String openedUrl() throws Exception {
		Field field = PlayerManager.class.getDeclaredField("player");
		field.setAccessible(true);
		Object player = field.get(PlayerManager.getInstance());
		if (player == null)
			return null;
		Field url = player.getClass().getDeclaredField("url");
		url.setAccessible(true);
		return (String) url.get(player);
	}

	@Test
	public void liveWindowPlaysTheFirstChannelWithItsGuideAndAP2PChannelPlaysThroughThePlugin() throws Exception {
		// the home scene's live window is on (the "inner live" setting)
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("config_innerlive", "1").commit();
		Activity shown = startApp();
		runUntil(shown, () -> EngineState.getLiveOverlayUrl() != null);
		assertEquals("CCTV-1 综合", EngineState.getLiveOverlayTitle());
		assertEquals("http://live.example-a.com/cctv1/index.m3u8", EngineState.getLiveOverlayUrl());
		assertTrue(EngineState.isLiveOverlayVisible());
		// the engine reports the live window picked on the home scene
		((Cocos2dRootActivity) shown).OnNativeEvent(2, 0, 0, -1);
		shown = runUntil(shown, () -> playingUrl() != null);
		assertEquals(PlayerActivity.class, shown.getClass());
		assertEquals("CCTV-1 综合", ((LiveChannel) PlayerManager.getInstance().getCurrentItem()).title);
		assertEquals("http://live.example-a.com/cctv1/index.m3u8", playingUrl());
		// the user picks the second source in the player's panel
		((PlayerController) PlayerManager.getInstance().getPlayerCallback()).onItemAction(1032, Integer.valueOf(1));
		runUntil(shown, () -> "http://live.example-b.com/cctv1.m3u8".equals(playingUrl()));
		assertEquals("http://live.example-b.com/cctv1.m3u8", playingUrl());

		// the guide: the backend's "general" schedule, its programme on now first
		runUntil(shown, () -> !EpgManager.getInstance().getEpgItems("cctv1", true).isEmpty());
		ArrayList<EpgItem> epg = EpgManager.getInstance().getEpgItems("cctv1", false);
		Calendar c = Calendar.getInstance();
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		String[] general = { "00:00 午夜剧场", "06:00 早间新闻", "09:00 上午剧场", "12:00 午间新闻", "13:00 下午剧场", "18:00 少儿节目",
				"19:00 新闻联播", "19:30 黄金剧场", "22:00 晚间新闻", "22:30 电影时间" };
		String now = null;
		for (String slot : general)
			if (Integer.parseInt(slot.substring(0, 2)) * 60 + Integer.parseInt(slot.substring(3, 5)) <= minute)
				now = slot.substring(6);
		assertEquals(now, epg.get(0).title);

		// a live link to the P2P channel: played through the P2P plug-in's http address
		TransferRouter.handleTransfer(shown, new TransferData(com.jalronor.android.model.TileData.TileDataType.LiveChannel.ordinal(), "p2psport"));
		String p2p = "http://" + BackendServer.address() + "/p2p/p2psport.m3u8";
		runUntil(shown, () -> p2p.equals(openedUrl()));
		assertEquals("pa://p2psport", playingUrl());
		assertEquals(p2p, openedUrl());
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	@Before
	public void pointAtBackend() {
		// the app's clock (Robolectric's) set to the date the backend's guide is made for
		ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - ShadowSystem.currentTimeMillis()));
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
	}

	@Test
	public void channelFileIsKeptWhileFreshAndSourcesComeInPriorityOrder() throws Exception {
		LiveChannelManager manager = LiveChannelManager.getInstance();
		waitFor(() -> manager.getLiveChannel("cctv1") != null);
		assertEquals("CCTV-1 综合", manager.getFirstChannel(1).title);
		assertEquals(3, manager.getCategory().size());
		String saved = Utility.readFile(LiveChannelManager.getDataFilePath());
		// the list at hand is current: the backend answers nothing new and the channel file stays as it was
		manager.downloadLiveChannel();
		Thread.sleep(500);
		waitFor(() -> false);
		assertEquals(saved, Utility.readFile(LiveChannelManager.getDataFilePath()));
		assertTrue(manager.getLiveChannel("btv") != null);

		final ArrayList<LiveChannelSource> got = new ArrayList<LiveChannelSource>();
		manager.getLiveChannelSource(new LiveChannelSourceCallback("dragon", 0) {
			@Override
			public void onCompleted(ArrayList sources) {
				got.addAll(sources);
			}
		});
		waitFor(() -> !got.isEmpty());
		assertEquals("http://live.example-c.com/dragon.m3u8", got.get(0).url);
		assertEquals("http://live.example-a.com/dragon/index.m3u8", got.get(1).url);
	}

	@Test
	public void aGuideWithNoProgrammesLeavesTheChannelWithoutOne() throws Exception {
		EpgManager.getInstance().getEpgItems("cctv5", true);
		EpgManager.getInstance().getEpgItems("nosuchchannel", true);
		waitFor(() -> !EpgManager.getInstance().getEpgItems("cctv5", false).isEmpty());
		assertFalse(EpgManager.getInstance().getEpgItems("cctv5", false).isEmpty());
		assertTrue(EpgManager.getInstance().getEpgItems("nosuchchannel", false).isEmpty());
	}

	@Test
	public void liveUrlsCarryTheIpInfoRegion() {
		assertFalse(AppConfig.getLiveSourceUrl("cctv1").contains("Region="));
		AppConfig.setConfig("config_ipinfo", "中国,广东,深圳,联通");
		assertTrue(AppConfig.getLiveSourceUrl("cctv1").endsWith("&Region=" + Utility.encodeURI("广东") + "&ISP=" + Utility.encodeURI("联通")));
		assertTrue(AppConfig.getLiveLightVideoUrl(null).contains("&Region=" + Utility.encodeURI("广东") + "&"));
	}
}
