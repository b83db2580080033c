package com.jalronor.android.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IVideoParserCallback;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.ImageLoader;
import com.jalronor.android.AppStartTest;
import com.jalronor.android.R;
import com.jalronor.android.TransferRouter;
import com.jalronor.android.activity.WebVideoUrlParserActivity;
import com.jalronor.android.activity.PlayerActivity;
import com.belnovio.android.common.BaseSetting;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoSourceOrder;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.stubs.backend.BackendServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

/**
 * An episode plays from the stream the parser plug-in finds on its site's page. The
 * backend stand-in is the app's HTTP proxy, so the video sites its sources name (the HunanTV page
 * form, stubs' SiteApi) answer the parser; site 0 of the data (v.example-a.com) is served by none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayWebVideoJobTest {
	public static Activity shown;
	public static ActivityController<? extends Activity> controller;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Before
	public void setUp() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(BackendServer.port()));
		installPlayerLibs(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		releaseApp();
	}

	/** Drops the app's process-wide loaders, so later tests start their own. */
	public static void releaseApp() {
		ImageLoader.releaseInstance();
		PluginFactory.single().destroyAll();
	}

	/** The players' libraries, as the installed app has them in its native library folder. */
	public static void installPlayerLibs(Application app) throws Exception {
		File libs = new File(app.getFilesDir().getParentFile(), "lib");
		libs.mkdirs();
		new File(libs, "libanchor3jni.so").createNewFile();
		app.getApplicationInfo().nativeLibraryDir = libs.getPath();
	}

	/** Plays an episode as the video scene's play button does, from the app's start. */
	public static PlayerManager playEpisode(WebVideoEpisode episode) throws Exception {
		openEpisode(episode);
		drive(() -> PlayerManager.getInstance().isPlayingFlag());
		return PlayerManager.getInstance();
	}

	/** Opens the player screen for an episode, from the app's start, until its stream is known. */
	public static PlayerManager openEpisode(WebVideoEpisode episode) throws Exception {
		shown = AppStartTest.startApp();
		TransferRouter.handleTransfer(shown, new TransferData(TileData.TileDataType.Episode.ordinal(), episode));
		drive(() -> shown instanceof PlayerActivity && PlayerManager.getInstance() != null
				&& PlayerManager.getInstance().getCurrentItem() != null && PlayerManager.getInstance().getCurrentItem().videoPath != null);
		return PlayerManager.getInstance();
	}

	/** Follows the started activities and runs the loopers until done. */
	public static void drive(BooleanSupplier done) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				controller = Robolectric.buildActivity(cls, next).setup();
				shown = controller.get();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue("not reached; shown: " + shown, done.getAsBoolean());
	}

	@Test
	public void episodePlaysTheParsedStreamAndSavesItsPositionOnClose() throws Exception {
		// 长安夜话 ep. 1: site 0's page fails, the next site's page gives SD/HD/HD2 streams
		PlayerManager player = playEpisode(new WebVideoEpisode(2002, 20021, 2002101, 1, "长安夜话", null, "第1集", null));
		assertEquals(PlayerActivity.class, shown.getClass());
		String url = player.getCurrentItem().videoPath;
		assertTrue(url, url.startsWith("http://media.hunantv.com/2002101"));
		assertEquals(url, ((WebVideoSource) player.getCurrentSource2()).url);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(player.getPosition() > 0);
		// the player screen closes
		shown.finish();
		controller.pause().stop().destroy();
		drive(() -> WebPlayHistory.getHistory(2002, 20021, 1) != null && WebPlayHistory.getHistory(2002, 20021, 1).position > 0);
		WebPlayHistory history = WebPlayHistory.getHistory(2002, 20021, 1);
		assertTrue("saved at " + history.position, history.position >= 4000);
		assertEquals(2002101, history.episodeId);
	}

	@Test
	public void anEpisodeOfOneSourcePlaysThatSourcesStreamAndSavesItsPositionOnClose() throws Exception {
		// 归途 plays only from site 2: the single-site panel picks its parsed stream
		PlayerManager player = playEpisode(new WebVideoEpisode(2005, 20051, 2005101, 1, "归途", null, "第1集", null));
		String url = player.getCurrentItem().videoPath;
		assertTrue(url, url.startsWith("http://media.hunantv.com/2005101"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		shown.finish();
		controller.pause().stop().destroy();
		drive(() -> WebPlayHistory.getHistory(2005, 20051, 1) != null && WebPlayHistory.getHistory(2005, 20051, 1).position >= 4000);
	}

	@Test
	public void anEpisodeWhosePagesAllFailShowsTheParseFailedMessage() throws Exception {
		// 晨光列车 plays only from site 0, whose page no parser reads
		shown = AppStartTest.startApp();
		TransferRouter.handleTransfer(shown, new TransferData(TileData.TileDataType.Episode.ordinal(),
				new WebVideoEpisode(1005, 10051, 1005101, 1, "晨光列车", null, "", null)));
		drive(() -> ShadowToast.getLatestToast() != null);
		assertEquals(WebVideoUrlParserActivity.class, shown.getClass());
		assertTrue(shown.isFinishing());
		assertEquals(shown.getString(R.string.parsing_message_empty), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(null, PlayerManager.getInstance());
	}

	@Test
	public void sourceOrderAndDefinitionChoice() {
		WebVideoSource aSd = new WebVideoSource("http://a/1", "A", "", 1, 1, 0);
		WebVideoSource aHd2 = new WebVideoSource("http://a/1", "A", "", 1, 3, 0);
		WebVideoSource bHd = new WebVideoSource("http://b/1", "B", "", 2, 2, 0);
		List<WebVideoSource> sources = Arrays.asList(aSd, aHd2, bHd);
		BaseSetting.setConfig("siteorder", "B,A");
		WebVideoSourceOrder.initData(false);
		// the first site in the order wins over a better definition elsewhere
		assertEquals(bHd, WebVideoSourceOrder.getPlaySource(sources, null, 0));
		// a site named is kept to; within it the definition closest to the setting (HD2 when unset)
		assertEquals(aHd2, WebVideoSourceOrder.getPlaySource(sources, "A", 0));
		BaseSetting.setConfig("config_videodefinition", String.valueOf(VideoDefinition.VideoDefinition_SD.ordinal()));
		assertEquals(aSd, WebVideoSourceOrder.getPlaySource(sources, "A", 0));
	}

	@Test
	public void theSamePageIsParsedOnceWithinTheCacheLifetime() throws Exception {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		IParseSource page = new WebVideoSource("http://www.hunantv.com/play/2002102.html", "高清站", "", 0, 3, 0);
		List first = (List) parse(page);
		assertEquals(3, first.size());
		first.remove(0); // callers take the results they use out of their list
		// parsed once: the second answer comes from the cache, whole
		List again = (List) parse(page);
		assertEquals(Arrays.asList(3, "cached"), Arrays.asList(again.size() - 1, again.get(3)));
		// a page that fails is not kept
		IParseSource gone = new WebVideoSource("http://www.hunantv.com/play/1.html", "高清站", "", 0, 3, 0);
		assertTrue(parse(gone) instanceof ParserException);
		assertTrue(parse(gone) instanceof ParserException);
	}

	/** The results of a parse ("cached" appended when they came from the cache), or the parser's error. */
	private static Object parse(IParseSource page) throws Exception {
		final BlockingQueue<Object> answer = new ArrayBlockingQueue<Object>(1);
		PluginFactory.single().getParserPlugin().asyncParse2(page, new IVideoParserCallback() {
			public void parseFailed(IParseSource source, ParserException error) {
				answer.add(error);
			}

			public void parseSuccess(IParseSource source, IParseResult result, boolean fromCache) {
				answer.add(fromCache);
			}

			public void parseSuccess2(IParseSource source, List results, boolean fromCache) {
				if (fromCache)
					results.add("cached");
				answer.add(results);
			}
		}, false);
		return answer.poll(20, TimeUnit.SECONDS);
	}
}
