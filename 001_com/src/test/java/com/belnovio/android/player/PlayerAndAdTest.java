/*
 * Builds each player through BasePlayer.Create with a listener that logs its calls into heard,
 * while an observer on "notify_playevent" logs each event Message's arg1 and arg2 into events. The
 * players work on their own threads and post to the main looper, so every wait goes through
 * waitFor, which advances the looper's clock in small steps until a condition holds. setUp
 * registers the observer and resets the native library's shadow; tearDown removes the observer and
 * destroys all plugins. The last test builds an ImageResource from JSON and catches its click log
 * on a local HttpServer.
 */
package com.belnovio.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.belnovio.android.ads.ImageResource;
import com.belnovio.android.ads.UrlAction;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.stubs.player.ShadowAnchor3JNILib;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The two players as the app creates them (BasePlayer.Create), SystemPlayer on Robolectric's
 * MediaPlayer and NativePlayer on the native library's stand-in: what their listener and the
 * "notify_playevent" observers (the app's PlayerManager) hear. Then an image ad's click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerAndAdTest {
	private Application app;
	/** What the listener heard, in order. */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	/** The play events as "arg1:arg2". */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Registered under "notify_playevent" in setUp; it reads the sender as an android.os.Message,
	 * so an event sent with any other sender type would throw ClassCastException here.
	 */
	private final MRObserver eventObserver = new MRObserver() {
		public void notify(String key, Object data, Object sender) {
			Message msg = (Message) sender;
			events.add(msg.arg1 + ":" + msg.arg2);
		}
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Utility.setContext(app);
		// Clears the native library shadow's state so media from one test does not carry into the
		// next.
		ShadowAnchor3JNILib.reset();
		ObserverManager.getInstance().addObserver("notify_playevent", eventObserver);
	}

	@After
	public void tearDown() {
		// ObserverManager is a singleton shared by all tests, so without this removal later tests'
		// events would also land in this instance's list.
		ObserverManager.getInstance().removeObserver(eventObserver);
		PluginFactory.single().destroyAll();
	}

	@Test
	public void systemPlayerOpensPlaysSeeksAndCompletes() {
		String url = "http://media.example.com/movie.mp4";
		// Registers a 10000 ms media for this url so Robolectric's MediaPlayer prepares it instead
		// of failing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
		// as PlayerManager does: hardware player, created at once (no surface wait), no load timeout
		BasePlayer player = create(url, false);
		player.Play();
		waitFor(() -> player.GetPlayerState() == 2 && heard.contains("play " + url));
		// The surface was reported before anything else, ahead of play.
		assertEquals("surface", heard.get(0));

		player.Seek(4000);
		waitFor(() -> events.contains("310:0"));
		assertTrue(player.GetPos() >= 4000);

		// From position 4000, 7 seconds of looper time runs past the 10000 ms end; the expected
		// event then carries the duration 10000 as arg2.
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		assertTrue(events.toString(), events.contains("304:10000"));
		player.Close();
		assertTrue(heard.contains("close"));
	}

	@Test
	public void systemPlayerReportsAnOpenError() {
		String url = "http://media.example.com/gone.mp4";
		// setDataSource throws for this url, so the open fails and the listener hears error 0.
		ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
		BasePlayer player = create(url, false);
		player.Play();
		waitFor(() -> heard.contains("error 0"));

		// a stream that breaks while playing passes the player's I/O error on as it is
		String broken = "http://media.example.com/broken.mp4";
		ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(10000, 0);
		// At 2000 ms into playback the shadow raises MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO as
		// extra; idling 3 seconds below passes that point.
		media.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), media);
		create(broken, false).Play();
		waitFor(() -> heard.contains("play " + broken));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(heard.toString(), heard.contains("error " + MediaPlayer.MEDIA_ERROR_IO));
	}

	@Test
	public void nativePlayerOpensPlaysSeeksAndCompletes() {
		String url = "http://media.example.com/movie.mkv?duration=10";
		BasePlayer player = create(url, true);
		// Unlike SystemPlayer, the surface is reported before Play is called.
		waitFor(() -> heard.contains("surface"));
		// The test expects the duration=10 in the url to come back as 10000 ms.
		assertEquals(10000, player.GetDuration());
		player.Play();
		waitFor(() -> heard.contains("play " + url) && events.contains("317:0"));

		player.Seek(4000);
		// One idle is enough here, and the position must equal the target exactly, not merely
		// reach it.
		ShadowLooper.idleMainLooper();
		assertTrue(events.contains("310:0"));
		assertEquals(4000, player.GetPos());

		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		// For NativePlayer the event with this arg1 carries the media handle as arg2 rather than
		// the duration, and the position ends at the full 10000.
		assertTrue(events.toString(), events.contains("304:" + player.getMediaHandle()));
		assertEquals(10000, player.GetPos());
		player.Close();
		assertTrue(heard.contains("close"));
	}

	@Test
	public void nativePlayerReportsAnOpenError() {
		BasePlayer player = create("http://media.example.com/invalid.mkv", true);
		// the listener loses its surface and the observers hear error 2
		waitFor(() -> heard.contains("no surface"));
		assertTrue(events.toString(), events.contains("305:2"));
		// After the failed open no media handle is kept.
		assertEquals(0, player.getMediaHandle());
	}

	@Test
	public void imageAdClickOpensItsUrlAndSendsItsLog() throws Exception {
		// Capacity 1: the handler's add throws if a second log arrives before the first is polled.
		final BlockingQueue<String> logs = new ArrayBlockingQueue<String>(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			logs.add(exchange.getRequestURI().toString());
			// Length -1 sends no body, and closing the exchange ends the response.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			String log = "http://127.0.0.1:" + server.getAddress().getPort() + "/click?ad=5";
			ImageResource ad = new ImageResource(new JSONObject("{\"image\":\"http://img.example.com/5.jpg\",\"duration\":5,"
					+ "\"act_click\":{\"atype\":0,\"url\":\"http://shop.example.com/item/5\",\"log\":\"" + log + "\"}}"));
			// An act_click with atype 0 yields a UrlAction.
			assertTrue(ad.clickAction instanceof UrlAction);
			ad.clickAction.execute();
			// Robolectric records started activities on the shadow application instead of
			// launching them.
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertNotNull(opened);
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals("http://shop.example.com/item/5", opened.getDataString());
			String sent = logs.poll(10, TimeUnit.SECONDS);
			assertNotNull("click log not sent", sent);
			// The action appends "&version=" and a value to the configured log url before
			// requesting it.
			assertTrue(sent, sent.startsWith("/click?ad=5&version="));
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	/** Creates the player as PlayerManager does and records its listener's calls. */
	private BasePlayer create(String url, boolean nativePlayer) {
		// a SystemPlayer waits out the release of the one before it; here it need not retry
		waitFor(() -> !SystemPlayer.releasing);
		// The source needs only its url for these tests.
		PlaySource2 source = new PlaySource2();
		source.url = url;
		BasePlayer player = BasePlayer.Create(app, source, null, 0, false, nativePlayer, new OnPlayerEventListener() {
			public void onCreateSurfaceView(SurfaceView surfaceView) {
				heard.add(surfaceView == null ? "no surface" : "surface");
			}

			public void onSetVideoAspect(BasePlayer player) {
			}

			public void onPlayerPlay(BasePlayer player, String playUrl) {
				heard.add("play " + playUrl);
			}

			public void onPlayerPause() {
				heard.add("pause");
			}

			public void onPlayerClose() {
				heard.add("close");
			}

			public void onPlayerError(int errorCode) {
				heard.add("error " + errorCode);
			}
		}, true, 0, false, BaseSetting.getTempPath(), false, null);
		// The player is handed itself through setPlayer before use.
		player.setPlayer(player);
		return player;
	}

	/** Runs the main looper (and its clock) until the players' threads got there. */
	private static void waitFor(java.util.function.BooleanSupplier done) {
		// The 10 second deadline is on the wall clock, not on the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Advances the main looper's clock by 1 ms and runs what is due, so posted messages
			// and timers move forward.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				// A real sleep gives the players' threads time to work between polls; an
				// interruption fails the test.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
