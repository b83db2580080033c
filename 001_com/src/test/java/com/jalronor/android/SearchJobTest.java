/*
 * Drives the app's keyword search against the test backend along three paths: the engine's data
 * requests from the search scene, SearchActivity's key pad and result grid, and the Lua web search
 * package written at run time. request() counts the engine's DataReady entries before a call so
 * each answer is matched to its load id. The Lua tests write the package themselves and delete it
 * in finally. After each test JobSupport.endProcess releases the app's singletons, and the backend
 * is stopped once after the class.
 */
package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.ITVSearchCallback;
import com.belnovio.android.plugin.ITVSearchResult;
import com.belnovio.android.plugin.ITVSearchSource;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.LuaEngine;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.SearchActivity;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Search by keyword (the search scene from the start, SearchActivity's pad, the Lua web search). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SearchJobTest {
	// The stand-in's matches for "c" (titles, initials and casts), hottest first.
	static final List<String> C_MATCHES = Arrays.asList("长安夜话", "山海长风", "第七车间", "雾城追踪", "海港往事", "晨光列车", "厨房大作战");

	/**
	 * Runs after every test, passed or failed, because the image loader and plug-in singletons
	 * outlive a test in this sandbox.
	 */
	@After
	public void endProcess() {
		JobSupport.endProcess();
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** The engine's data request for the running scene; returns what the scene handed back. */
	static String request(Cocos2dRootActivity root, long id, int mode, int page, int pageType, String keyword) throws Exception {
		// Counting first lets the wait below react only to this call's answer; the entry at index
		// before is the first one added after the call, even when earlier requests left entries.
		int before = EngineState.getDataReadies().size();
		root.onRequestData(-1, id, 0, 0, mode, page, pageType, keyword);
		JobSupport.runUntil("data for request " + id, () -> EngineState.getDataReadies().size() > before);
		EngineState.DataReady ready = EngineState.getDataReadies().get(before);
		// Guards against taking another request's answer: the load id handed back must be the one
		// sent.
		assertEquals(id, ready.loadId);
		return ready.data;
	}

	@Test
	public void searchSceneShowsHotSearchesKeywordAndCastMatches() throws Exception {
		Cocos2dRootActivity root = (Cocos2dRootActivity) JobSupport.startApp();
		TransferRouter.handleTransfer(root, new TransferData(0, -93)); // a search tile or link
		JobSupport.runUntil("the search scene", () -> "MoliTVUI/search.json".equals(EngineState.getRunningScene().name));
		// The empty keyword asks for the hot searches; the assertion checks both titles are
		// present and in that order.
		String hot = request(root, 51L, 18, 1, 0, "");
		assertTrue(hot, hot.indexOf("星河往事") >= 0 && hot.indexOf("星河往事") < hot.indexOf("孤岛信号"));
		assertTrue(EngineState.getKeywords(), EngineState.getKeywords().contains("星河往事"));
		// Keyword CG must match the one title that fits and not a title that only shares the C.
		String found = request(root, 52L, 2, 1, 0, "CG");
		assertTrue(found, found.contains("晨光列车") && !found.contains("山海长风"));
		// pageType -1 turns the same mode-2 request into a cast search.
		String cast = request(root, 53L, 2, 1, -1, "swq"); // 苏晚晴's initials, a cast search
		for (String title : Arrays.asList("星河往事", "晨光列车", "青石巷", "归途"))
			assertTrue(cast, cast.contains(title));
		assertFalse(cast, cast.contains("山海长风"));

		File lua = installLuaSearch();
		try {
			String web = request(root, 54L, 19, 1, 0, "abc"); // the web results, through the Lua search
			// Titles come from the Lua loop: n = 1 gives hosts[1 % 3 + 1], the second host; n = 3
			// gives hosts[1], the unlisted site, whose items must be left out.
			assertTrue(web, web.contains("abc 1 v.youku.com") && web.contains("abc 2 tv.sohu.com"));
			assertFalse(web, web.contains("example.org")); // a site not on the app's list
			JSONArray videos = new JSONObject(web).getJSONArray("videos");
			Set<String> titles = new LinkedHashSet<String>();
			for (int i = 0; i < videos.length(); i++)
				titles.add(videos.getJSONObject(i).getString("title"));
			// LinkedHashSet keeps answer order, so its first element is the first item of the
			// answer.
			assertEquals(web, "abc 1 v.youku.com", titles.iterator().next()); // from the first listed one
			assertEquals(web, videos.length(), titles.size()); // none twice
			// titles.add returns false on a title already seen, so every page-2 title must be new.
			String next = request(root, 55L, 19, 2, 0, "abc"); // page 2 goes on from the cached items
			videos = new JSONObject(next).getJSONArray("videos");
			for (int i = 0; i < videos.length(); i++)
				assertTrue(next, titles.add(videos.getJSONObject(i).getString("title")));
		} finally {
			lua.delete();
		}
	}

	/**
	 * The Lua search package as the app gets it (LuaVideoParser.pkg with its baidu_search module):
	 * this one answers 300 results, ten a call from item pn, on three sites of which www.example.org
	 * is not on the app's list; for the keyword "none" all are there.
	 */
	static File installLuaSearch() throws Exception {
		// getSearchResult pulls kw and pn out of the input text by pattern and returns items n =
		// pn to min(pn + 9, 300): pn = 1 gives items 1 to 10, and pn = 295 only 295 to 300.
		String lua = "local M = {}\n"
				+ "local hosts = {'www.example.org', 'v.youku.com', 'tv.sohu.com'}\n"
				+ "function M.getSearchResult(input)\n"
				+ "  local kw = string.match(input, '\"kw\":\"([^\"]*)\"')\n"
				+ "  local pn = tonumber(string.match(input, '\"pn\":(%d+)'))\n"
				+ "  local items = {}\n"
				+ "  for n = pn, math.min(pn + 9, 300) do\n"
				+ "    local host = kw == 'none' and hosts[1] or hosts[n % 3 + 1]\n"
				+ "    items[#items + 1] = string.format('{\"title\":\"%s %d %s\",\"url\":\"http://%s/%d.html\"}', kw, n, host, host, n)\n"
				+ "  end\n"
				+ "  return '{\"code\":0,\"total\":300,\"sr\":[' .. table.concat(items, ',') .. ']}'\n"
				+ "end\n"
				+ "return M\n";
		// The package is a zip with the single module entry, placed under the app's data path.
		File pkg = new File(BaseSetting.getAppDataPath(), "LuaVideoParser.pkg");
		pkg.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pkg));
		zip.putNextEntry(new ZipEntry("baidu_search.lua"));
		zip.write(lua.getBytes("UTF-8"));
		zip.close();
		// Registering the path makes the engine load the module from this file.
		LuaEngine.addPkg("LuaVideoParser", pkg.getPath()); // as LuaParser registers the current package
		return pkg;
	}

	@Test
	public void luaSearchGivesUpAfterItsRoundsWhenNoSiteIsListed() throws Exception {
		// Only the settings are needed here; no activity is started.
		JobSupport.pointAppAtBackend();
		File lua = installLuaSearch();
		final ParserException[] failed = new ParserException[1];
		try {
			// Keyword none puts every item on the unlisted site. Only the failure is recorded; a
			// success is left empty, so the wait below times out if results come.
			PluginFactory.single().getParserPlugin().getSearchManager().asyncGetTVSearchResult(source("none"), new ITVSearchCallback() {
				public void parseFailed(ITVSearchSource source, ParserException error) {
					failed[0] = error;
				}

				public void parseSuccess(ITVSearchSource source, ITVSearchResult result, boolean fromCache) {
				}
			});
			JobSupport.runUntil("the search to give up", () -> failed[0] != null);
		} finally {
			lua.delete();
		}
		// Error code 6 is what the search manager reports once its retries run out.
		assertEquals(6, failed[0].getErrorCode()); // "max cache retry"
	}

	/**
	 * Asks for page 1 at 24 items a page.
	 */
	static ITVSearchSource source(final String keyword) {
		return new ITVSearchSource() {
			public String getKeyword() {
				return keyword;
			}

			public int getPageNumber() {
				return 1;
			}

			public int getPageCount() {
				return 24;
			}
		};
	}

	/**
	 * The pad's keys are found by tag inside the key container. Down then up of DPAD_CENTER is
	 * sent straight to the view, as a remote press.
	 */
	static void press(SearchActivity activity, String key) {
		View pad = activity.findViewById(R.id.search_key_container).findViewWithTag(key);
		pad.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
		pad.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, null);
	}

	/**
	 * Names are read from the adapter in grid order, so lists compare with order.
	 */
	static List<String> shown(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++)
			names.add(((WebVideo) grid.getAdapter().getItem(i)).name);
		return names;
	}

	/**
	 * runFor(200) lets the work the activity posts while starting run before keys are pressed.
	 */
	static SearchActivity openSearch() throws Exception {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
		JobSupport.runFor(200);
		return activity;
	}

	@Test
	public void typingShowsMatchesPageByPageAndANewKeywordReplacesThem() throws Exception {
		// searchpagesize 2 makes each page two items, so the seven C matches need several pages.
		JobSupport.pointAppAtBackend("searchpagesize", "2");
		SearchActivity activity = openSearch();
		GridView grid = activity.findViewById(R.id.refresh_grid);
		TextView hint = activity.findViewById(R.id.text_hint);
		press(activity, "C");
		JobSupport.runUntil("the first page", () -> grid.getCount() == 2);
		assertEquals(C_MATCHES.subList(0, 2), shown(grid));
		// The hint counts all matches (7), not the two shown.
		assertEquals(String.format(activity.getString(R.string.search_result_count_hint), 7), hint.getText().toString());
		JobSupport.downOnLastRow(grid);
		// Page 2 is appended, so the grid holds the first four matches in order.
		JobSupport.runUntil("the next page", () -> grid.getCount() == 4);
		assertEquals(C_MATCHES.subList(0, 4), shown(grid));

		// Pressing G extends the keyword to CG, whose results replace the earlier list.
		press(activity, "G");
		JobSupport.runUntil("the new keyword's results", () -> shown(grid).equals(Arrays.asList("晨光列车")));
		// CGQ matches nothing: the grid empties and the empty view shows.
		press(activity, "Q");
		JobSupport.runUntil("no match", () -> activity.findViewById(R.id.empty_result_view).getVisibility() == View.VISIBLE);
		assertEquals(0, grid.getCount());

		// Delete drops the Q, so the keyword is CG again with its one match.
		press(activity, "delete");
		JobSupport.runUntil("CG again", () -> grid.getCount() == 1);
		grid.requestFocus();
		grid.setSelection(0);
		// Centre on the selected item opens its details; the started intent is then read from the
		// shadow application.
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebVideoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1005, opened.getIntExtra("webVideoId", 0)); // 晨光列车's details
	}

	@Test
	public void aFailedPageIsAskedForAgain() throws Exception {
		JobSupport.pointAppAtBackend("searchpagesize", "2");
		SearchActivity activity = openSearch();
		GridView grid = activity.findViewById(R.id.refresh_grid);
		press(activity, "C");
		JobSupport.runUntil("the first page", () -> grid.getCount() == 2);
		// With the backend stopped, the page-2 request can only fail.
		BackendServer.stop();
		JobSupport.downOnLastRow(grid); // page 2 fails: nothing comes
		// The failure shows the no_network toast; the grid keeps its two items.
		JobSupport.runUntil("the error", () -> activity.getString(R.string.no_network).equals(JobSupport.latestToast()));
		// pointAppAtBackend starts the backend again because it is no longer running.
		JobSupport.pointAppAtBackend("searchpagesize", "2"); // the backend is back
		JobSupport.downOnLastRow(grid);
		// Asking again loads page 2, so a failed page does not block its retry.
		JobSupport.runUntil("page 2", () -> grid.getCount() == 4);
		assertEquals(C_MATCHES.subList(0, 4), shown(grid));
	}
}
