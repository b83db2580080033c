package com.belnovio.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.stubs.sites.VideoSites;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The parser plug-in as the app calls it (PluginFactory's VideoParserPluginManager loading
 * DefaultVideoParser) against the video-site stand-in, which the JVM's http proxy setting puts in the
 * place of the sites' hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoParserJobTest {
	private static final String LETV_PAGE = "http://www.letv.com/ptv/vplay/1234.html";

	@BeforeClass
	public static void startSites() throws Exception {
		VideoSites.start();
		VideoSites.proxySettings(true);
	}

	@AfterClass
	public static void stopSites() {
		VideoSites.proxySettings(false);
		VideoSites.stop();
	}

	@Before
	public void setUp() {
		Utility.setContext(RuntimeEnvironment.getApplication());
		VideoSites.setApisDown(false);
	}

	/** What the manager's callback got: the URLs by definition, or the error. */
	static final class Outcome implements IVideoParserCallback {
		final CountDownLatch done = new CountDownLatch(1);
		final Map<VideoDefinition, String> urls = new HashMap<VideoDefinition, String>();
		ParserException error;
		boolean fromCache;

		public void parseFailed(IParseSource source, ParserException e) {
			error = e;
			done.countDown();
		}

		public void parseSuccess(IParseSource source, IParseResult result, boolean cached) {
		}

		public void parseSuccess2(IParseSource source, List results, boolean cached) {
			for (Object r : results)
				urls.put(((IParseResult) r).getDefine(), ((IParseResult) r).getVideoUrl());
			fromCache = cached;
			done.countDown();
		}
	}

	private static Outcome parse(final String page) throws Exception {
		Outcome outcome = new Outcome();
		PluginFactory.single().getParserPlugin().asyncParse2(new IParseSource() {
			public String getParseSource() {
				return page;
			}

			public VideoDefinition getParseResolution() {
				return VideoDefinition.VideoDefinition_SD;
			}
		}, outcome, false);
		assertTrue(outcome.done.await(20, TimeUnit.SECONDS));
		return outcome;
	}

	/** Keeps a value in the parser plug-in's cache (VideoCache), as the plug-in's parsers do. */
	private static void keep(String key, String value, int seconds, String url) throws Exception {
		Object cache = Class.forName("com.belnovio.videoparser.VideoCache").newInstance();
		Method put = cache.getClass().getMethod("putCachedString", String.class, String.class, int.class, String.class);
		put.invoke(cache, key, value, seconds, url);
	}

	private static int requestsTo(String prefix) {
		int n = 0;
		for (String r : VideoSites.requests())
			if (r.startsWith(prefix))
				n++;
		return n;
	}

	/** The plug-in managers are process-wide: the next test starts without them. */
	@After
	public void releasePlugins() {
		PluginFactory.single().destroyAll();
	}

	@Test
	public void eachSitesPageGivesItsStreamUrlsByDefinition() throws Exception {
		Map<VideoDefinition, String> urls = parse(LETV_PAGE).urls;
		assertEquals("http://111.1.1.1/letv/1234_350.mp4?mmsid=12340&cips=111.1.1.1", urls.get(VideoDefinition.VideoDefinition_SD));
		assertEquals(3, urls.size());

		urls = parse("http://yuntv.letv.com/bcloud.html?uu=u9&vu=77").urls;
		assertEquals("http://play.lecloud.example/vod/u9/77_1000.mp4", urls.get(VideoDefinition.VideoDefinition_HD));
		assertEquals(2, urls.size());

		urls = parse("http://v.ifeng.com/news/201512/guid01.shtml").urls;
		assertEquals("http://ips.ifeng.example/video/guid01.mp4", urls.get(VideoDefinition.VideoDefinition_SD));

		urls = parse("http://vod.kankan.com/v/88/88001.shtml").urls;
		assertTrue(urls.toString(), urls.get(VideoDefinition.VideoDefinition_SD).matches("http://58\\.1\\.1\\.1:80/data4/[0-9A-F]{40}\\.mp4\\?key=[0-9a-f]{32}&key1=[0-9a-f]{40}"));

		urls = parse("http://www.hunantv.com/v/1/1/f/4001.html").urls;
		assertEquals("http://pcvideo.imgo.example/mp4/4001_3.mp4", urls.get(VideoDefinition.VideoDefinition_HD2));
		assertEquals(3, urls.size());
	}

	@Test
	public void dispatchAndErrorCodesReachTheCaller() throws Exception {
		// a page no parser claims is error 7, and no site is asked
		int before = VideoSites.requests().size();
		assertEquals(7, parse("http://www.unknown-videos.example/play/1.html").error.getErrorCode());
		assertEquals(before, VideoSites.requests().size());
		// the site's own error reaches the caller with the parser's code
		ParserException error = parse("http://yuntv.letv.com/bcloud.html?uu=u9&vu=gone").error;
		assertEquals(10, error.getErrorCode());
		assertEquals("http://yuntv.letv.com/bcloud.html?uu=u9&vu=gone", error.getSourcePage());
		// letv.com hosts go to LetvParser first, which hands the yuntv host to its own parser (no page fetch)
		assertEquals(before + 1, VideoSites.requests().size());
		assertEquals(0, requestsTo("yuntv.letv.com"));
		// a blanked parser ends with its own code (the cloud page's info can't be had)
		assertEquals(8, parse("http://cloud.letv.com/ledisk/play?vid=5").error.getErrorCode());
	}

	@Test
	public void resultsAreCachedForTheirLifetime() throws Exception {
		String page = "http://v.ifeng.com/news/201512/cached.shtml";
		int before = requestsTo("dyn.v.ifeng.com");
		assertFalse(parse(page).fromCache);
		Outcome again = parse(page);
		assertTrue(again.fromCache);
		assertEquals("http://ips.ifeng.example/video/cached.mp4", again.urls.get(VideoDefinition.VideoDefinition_SD));
		assertEquals(before + 1, requestsTo("dyn.v.ifeng.com"));
		// a parser's own entry is gone once its seconds are over
		keep("k", "v", 0, page);
		Thread.sleep(5);
		Object cache = Class.forName("com.belnovio.videoparser.VideoCache").newInstance();
		assertEquals(null, cache.getClass().getMethod("getCachedString", String.class, String.class).invoke(cache, "k", page));
	}

	@Test
	public void withTheApisDownLetvFallsBackToItsKeptUrlsOnTheLocationsCdn() throws Exception {
		// the location as AppConfig keeps it (the backend stand-in's)
		BaseSetting.setConfig("config_ipinfo", "中国,北京,北京,电信");
		IParseSource source = new IParseSource() {
			public String getParseSource() {
				return LETV_PAGE;
			}

			public VideoDefinition getParseResolution() {
				return VideoDefinition.VideoDefinition_SD;
			}
		};
		IVideoParser parser = PluginFactory.single().getParserPlugin().getParser();
		parser.parse2(source, null);
		// a CDN address list kept for the location and the video (after the manager's start, which
		// clears the plug-in's kept files)
		keep(MD5Util.getMD5String("cpti:北京:电信:北京:中国:mmsid:12340"), "14.1.1.7", 600, "");
		VideoSites.setApisDown(true);
		List results = parser.parse2(source, null);
		assertEquals(3, results.size());
		for (Object r : results)
			assertTrue(((IParseResult) r).getVideoUrl(), ((IParseResult) r).getVideoUrl().matches("http://14\\.1\\.1\\.7/letv/1234_\\d+\\.mp4\\?mmsid=12340"));
	}
}
