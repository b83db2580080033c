package com.jalronor.android.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belnovio.android.net.util.HttpRequest;
import com.jalronor.stubs.backend.BackendServer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The backend's answers for a video's episodes and sources, parsed by the model methods that
 * WebDataApi.parseResponse calls for WEBVIDEOITEMLIST and SOURCEINFO, give the model the screens
 * read. (The intro, WebVideoInfo, is not in the build yet.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoAnswerModelTest {

	@Test
	public void episodesAndSourcesOfAVideoBecomeItsModel() throws Exception {
		String api = "http://127.0.0.1:" + BackendServer.start(0, -1, null) + "/tv20/tv-api/";
		try {
			JSONObject episodesAnswer = HttpRequest.httpRequestJSONObject(api + "sourcelist-2?cid=10012");
			WebVideoItemCollection collection = WebVideoItemCollection.parseJson(episodesAnswer);
			JSONArray episodes = episodesAnswer.getJSONArray("list");
			assertEquals(episodesAnswer.getInt("order"), collection.getOrder());
			assertEquals(episodes.length(), collection.getItems().size());
			for (int i = 0; i < episodes.length(); i++) {
				WebVideoItem item = collection.getItems().get(i);
				JSONObject episode = episodes.getJSONObject(i);
				assertEquals(episode.getInt("episodeId"), item.episodeId);
				assertEquals(episode.getInt("number"), item.number);
				assertEquals(episode.getString("title"), item.title);
				assertEquals(episode.getString("thumbnail"), item.thumbnail);
			}

			int episodeId = collection.getItems().get(1).episodeId;
			JSONObject sourcesAnswer = HttpRequest.httpRequestJSONObject(api + "sourceinfo-3?eid=" + episodeId);
			ArrayList<UrlParserItem> pages = UrlParserItem.parserUrlParser(sourcesAnswer);
			JSONArray list = sourcesAnswer.getJSONArray("list");
			assertEquals(list.length(), pages.size());
			ArrayList<WebVideoSource> sources = UrlParserItem.getallWebVideoSourceItems(pages);
			assertEquals(list.length(), sources.size());
			for (int i = 0; i < list.length(); i++) {
				JSONObject page = list.getJSONObject(i);
				assertEquals(page.getString("pageUrl"), pages.get(i).getPageUrl());
				assertEquals(page.getString("siteName"), pages.get(i).getSiteName());
				assertEquals(page.getString("pageUrl"), sources.get(i).getParseSource());
				assertEquals(page.getInt("vd"), sources.get(i).getVd());
			}
		} finally {
			BackendServer.stop();
		}
	}
}
