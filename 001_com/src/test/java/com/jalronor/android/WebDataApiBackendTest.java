/*
 * Checks WebDataApi's loaders against the backend server by computing each expected result
 * directly from the server's data.json resource and comparing it with what reaches the callback.
 * Each Answer is handed over as the callback, and await() yields its result, which the test casts
 * to the model type of that load. pointAtBackend repoints the app and reloads the data before
 * every test, and the server is stopped once after the class.
 */
package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalronor.android.JobSupport.Answer;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.StarInfo;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItemCollection;
import com.jalronor.android.model.WebVideoList;
import com.jalronor.stubs.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;

/** With the settings pointed at the backend stand-in, WebDataApi's loads hand the data file's content to their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class WebDataApiBackendTest {
	/**
	 * Static so the helpers can read it; reassigned before every test.
	 */
	static JSONObject data;

	@Before
	public void pointAtBackend() throws Exception {
		JobSupport.pointAppAtBackend();
		// The \A delimiter makes the Scanner return the whole stream as one token.
		data = new JSONObject(new Scanner(BackendServer.class.getResourceAsStream("/backend/data.json"), "UTF-8").useDelimiter("\\A").next());
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/**
	 * Matches by substring of the value's text, so category 1 also matches 10 or 21, and an array
	 * field such as area is searched as its JSON text; the TreeSet drops order and duplicate
	 * titles.
	 */
	static TreeSet<String> titles(JSONArray videos, String key, Object value) throws Exception {
		TreeSet<String> titles = new TreeSet<String>();
		for (int i = 0; i < videos.length(); i++) {
			JSONObject v = videos.getJSONObject(i);
			if (v.get(key).toString().contains(value.toString()))
				titles.add(v.getString("title"));
		}
		return titles;
	}

	static TreeSet<String> names(WebVideoList list) {
		TreeSet<String> names = new TreeSet<String>();
		for (WebVideo v : list.videos)
			names.add(v.name);
		return names;
	}

	@Test
	public void categorySearchStarAndTopicLoads() throws Exception {
		JSONArray videos = data.getJSONArray("videos");
		Answer category = new Answer();
		// The page must hold exactly the videos whose category text contains "1", and totalCount
		// must equal their number, so one page carries them all.
		WebDataApi.loadWebVideoPage(AppConfig.getVideoListUrl(1, 40, "&nav=zui_re", 1, 1), 1, category, 0, false);
		WebVideoList list = (WebVideoList) category.await();
		assertEquals(titles(videos, "category", 1), names(list));
		assertEquals(list.videos.size(), list.totalCount);

		Answer search = new Answer();
		// Search results must equal the titles containing the query character.
		WebDataApi.loadWebVideoPage(AppConfig.getSearchUrl("星", 1, 30), 1, search, 0, false);
		assertEquals(titles(videos, "title", "星"), names((WebVideoList) search.await()));

		Answer star = new Answer();
		WebDataApi.loadStarInfo(AppConfig.getStarInfoUrl(501), star, 0);
		StarInfo info = (StarInfo) star.await();
		// Star 501 is the first entry of the data's stars array.
		assertEquals(data.getJSONArray("stars").getJSONObject(0).getString("name"), info.getName());
		assertEquals(data.getJSONArray("stars").getJSONObject(0).getString("desc"), info.getDesc());

		Answer topic = new Answer();
		WebDataApi.loadTopicsItemList(AppConfig.getTopicVideoUrl(301), topic, 0, false);
		ArrayList<?> items = (ArrayList<?>) topic.await();
		// Topic 301 is the first topic, whose first item is expected to be the video titled 星河往事.
		assertEquals(data.getJSONArray("topics").getJSONObject(0).getJSONArray("items").length(), items.size());
		assertEquals("星河往事", ((TopicItem) items.get(0)).name);
	}

	@Test
	public void videoIntroEpisodesAndSources() throws Exception {
		Answer intro = new Answer();
		WebDataApi.loadWebVideoIntro(AppConfig.getVideoIntroUrl(2001), intro, 0, false);
		WebVideoInfo info = (WebVideoInfo) intro.await();
		assertEquals("青石巷", info.title);
		assertEquals(2, info.getWebVideoCollections().size());
		assertEquals("林一舟/何青/苏晚晴", String.join("/", info.actors));

		Answer episodes = new Answer();
		WebDataApi.loadWebVideoItemList(AppConfig.getSourceListUrl(20011), episodes, 0, false);
		WebVideoItemCollection season = (WebVideoItemCollection) episodes.await();
		assertEquals(6, season.getItems().size());

		Answer sources = new Answer();
		// The first loaded episode's id feeds the sources request; the video's sites array holds
		// indexes into the top-level sites array, which gives the expected first site name.
		WebDataApi.loadSourceInfo(AppConfig.getSourceInfoUrl(2001, 20011, season.getItems().get(0).episodeId, 1), sources, 0, false);
		List<?> pages = (List<?>) sources.await();
		JSONArray sites = videos(2001).getJSONArray("sites");
		assertEquals(sites.length(), pages.size());
		assertEquals(data.getJSONArray("sites").getJSONObject(sites.getInt(0)).getString("siteName"), ((UrlParserItem) pages.get(0)).getSiteName());
	}

	/**
	 * Linear search by id; an absent id fails the test with AssertionError.
	 */
	JSONObject videos(int id) throws Exception {
		JSONArray videos = data.getJSONArray("videos");
		for (int i = 0; i < videos.length(); i++)
			if (videos.getJSONObject(i).getInt("id") == id)
				return videos.getJSONObject(i);
		throw new AssertionError("no video " + id);
	}

	@Test
	public void settingsAnswerIsApplied() throws Exception {
		// Starts from setting version 0 and asks for the settings of version 0.
		JobSupport.pointAppAtBackend("setting_version", "0");
		WebDataApi.loadSetting(AppConfig.getAppSettingUrl(0));
		JobSupport.runUntil("the setting answer applied", () -> AppConfig.getConfig("topicpagesize") != null);
		assertEquals(data.getJSONObject("settings").getString("topicpagesize"), AppConfig.getConfig("topicpagesize"));
		assertEquals(data.getInt("settingVersion"), AppConfig.getConfigInt("setting_version", 0));
		// The applied server domain must end with the backend server's port.
		assertTrue(AppConfig.getConfig("serverdomain").endsWith(":" + BackendServer.port()));
	}
}
