package com.jalronor.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.AppStartTest;
import com.jalronor.android.WebDataApi;
import com.jalronor.android.config.AppConfig;
import com.jalronor.stubs.backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The backend's answers for a video (intro, a season's episodes, an episode's sources), loaded through
 * WebDataApi as the screens load them, become the model the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAnswerModelTest {
	Object result;

	@Before
	public void startBackend() throws Exception {
		BackendServer.start(0, -1, null);
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	final WebVideoContext.OnLoadContextListener listener = new WebVideoContext.OnLoadContextListener() {
		public void OnLoadSuccess(Object r) { result = r; }
		public void OnLoadError(int code, String msg) { result = "error " + code; }
	};

	final AsyncRequest request = new AsyncRequest() {
		public void RequestComplete(Object tag, Object r) { result = r; }
		public void RequestError(Object tag, int code, String msg) { result = "error " + code; }
	};

	Object awaitResult() throws Exception {
		for (int i = 0; i < 100 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		Object r = result;
		result = null;
		assertNotNull(r);
		return r;
	}

	@Test
	public void aVideosIntroEpisodesAndSourcesBecomeItsModel() throws Exception {
		WebVideoContext.shareInstance.getWebVideoInfo(2001, listener, true);
		WebVideoInfo info = (WebVideoInfo) awaitResult();
		assertEquals("青石巷", info.title);
		assertEquals("林一舟/何青/苏晚晴", String.join("/", info.actors));
		assertEquals(2, info.getNavCount());
		assertEquals(20011, info.getWebVideoCollection().getCollectionId());
		assertEquals(4, info.lastUpdateEpisode.number);

		WebVideoCollection season = info.getWebVideoCollection(1);
		WebVideoContext.shareInstance.getEpisodeList(info, season, listener, true);
		awaitResult();
		ArrayList<WebVideoItem> episodes = season.getCollection().getItems();
		assertEquals(4, episodes.size());
		WebVideoItem third = info.getWebVideoItemCollection(20012).getItems().get(2);
		assertEquals(3, third.number);
		assertEquals("第3集", third.title);

		WebDataApi.loadSourceInfo(AppConfig.getSourceInfoUrl(2001, 20012, third.episodeId, 3), request, null, false);
		@SuppressWarnings("unchecked")
		ArrayList<UrlParserItem> pages = (ArrayList<UrlParserItem>) awaitResult();
		ArrayList<WebVideoSource> sources = UrlParserItem.getallWebVideoSourceItems(pages);
		assertEquals(pages.size(), sources.size());
		assertTrue(pages.get(0).getPageUrl().endsWith("/play/" + third.episodeId + ".html"));
		assertEquals(pages.get(0).getPageUrl(), sources.get(0).getParseSource());
	}
}
