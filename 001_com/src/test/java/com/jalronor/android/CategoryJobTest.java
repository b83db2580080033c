/*
 * Checks a movie category by two routes: through the engine, where picking the home tile opens the
 * list scene and the scene's data requests return the navs and a page of videos, and through
 * WebVideoListActivity opened directly with category extras. The activity tests filter the grid by
 * clicking values in the filter popup, page through the category with a small page size until the
 * all-loaded note, and stop the backend to see a failed page keep what was shown. The helpers poll
 * with JobSupport.runUntil, so a state that never arrives fails the test there rather than at an
 * assert.
 */
package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.WebVideoListActivity;
import com.jalronor.android.adapter.StarAdapter;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.view.WebVideoFilterConditionView;
import com.jalronor.android.view.widget.MRTabContainerView;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A category with its filters (WebVideoListScene2 from the home tile, WebVideoListActivity as the app opens it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CategoryJobTest {
	// 电影 (category 1) in the stand-in's data, latest update first
	static final List<String> MOVIES = Arrays.asList("孤岛信号", "星河往事", "山海长风", "晨光列车", "雾城追踪", "北岸灯塔", "远山的回声");
	static final int TITLE = 2131165674; // the top bar's title, as WebVideoListTopToolView finds it

	@After
	public void endProcess() {
		JobSupport.endProcess();
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Test
	public void homeCategoryTileOpensTheListSceneWithItsNavsAndVideos() throws Exception {
		Cocos2dRootActivity root = (Cocos2dRootActivity) JobSupport.startApp();
		root.OnNativeEvent(1, 20001, 0, -1); // the engine: tile 电影 picked
		JobSupport.runUntil("the list scene", () -> "MoliTVUI/webvideolist.json".equals(EngineState.getRunningScene().name));
		// Answers are appended, so the count taken here fixes their indexes: the navs land at
		// before and the first video page at before + 1.
		int before = EngineState.getDataReadies().size();
		root.onRequestData(-1, 31L, 0, 0, 1, 0, 0, ""); // the navs
		JobSupport.runUntil("the navs", () -> EngineState.getDataReadies().size() > before);
		assertTrue(EngineState.getDataReadies().get(before).data.contains("zui_re"));
		root.onRequestData(-1, 32L, 0, 0, 2, 1, 1, "nav=zui_re"); // page 1 of the hottest
		JobSupport.runUntil("the videos", () -> EngineState.getDataReadies().size() > before + 1);
		String page = EngineState.getDataReadies().get(before + 1).data;
		for (String title : MOVIES)
			assertTrue(page, page.contains(title));
		// MOVIES is in latest-update order, where 孤岛信号 comes first; in the hottest order 星河往事 must
		// come before it.
		assertTrue(page, page.indexOf("星河往事") < page.indexOf("孤岛信号")); // hottest first
	}

	/**
	 * Waits for an adapter, at least one item and the loading indicator gone, so callers start
	 * from a complete first page.
	 */
	static WebVideoListActivity openCategory() throws Exception {
		// as TransferRouter and the tiles open a category outside the engine
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebVideoListActivity.class);
		intent.putExtra("categoryId", 1);
		intent.putExtra("categoryTitle", "电影");
		WebVideoListActivity activity = Robolectric.buildActivity(WebVideoListActivity.class, intent).setup().get();
		GridView grid = activity.findViewById(R.id.web_video_list_grid_view);
		JobSupport.runUntil("the first page", () -> grid.getAdapter() != null && grid.getCount() > 0 && !activity.isLoadingShowing());
		return activity;
	}

	/**
	 * Reads names in grid order; the cast holds only while the grid shows WebVideo items, which is
	 * why the stars step counts rows instead.
	 */
	static List<String> shown(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++)
			names.add(((WebVideo) grid.getAdapter().getItem(i)).name);
		return names;
	}

	/** Clicks the value of that name in the filter panel's column. */
	static void pick(WebVideoFilterConditionView filters, int column, String value) {
		// Columns are the container's children in order (0 is area, 2 is year). A value that
		// matches no row clicks nothing, and the following runUntil then times out; the row's
		// child is taken by position, so this expects the list to start at its first row.
		View col = ((android.view.ViewGroup) filters.findViewById(R.id.web_video_filter_condition_container)).getChildAt(column);
		ListView list = col.findViewById(R.id.condition_list_view);
		for (int row = 0; row < list.getCount(); row++)
			if (value.equals(((WebVideoCondition) list.getItemAtPosition(row)).name))
				list.performItemClick(list.getChildAt(row), row, row);
	}

	@Test
	public void filtersNarrowTheGridToTheChosenValues() throws Exception {
		JobSupport.pointAppAtBackend();
		WebVideoListActivity activity = openCategory();
		GridView grid = activity.findViewById(R.id.web_video_list_grid_view);
		assertEquals("电影", ((TextView) activity.findViewById(TITLE)).getText().toString());
		// With no filter the grid holds the whole category in its default, latest-update order.
		assertEquals(MOVIES, shown(grid));

		MRTabContainerView tabs = activity.findViewById(R.id.web_video_list_fake_categories_list_popup_panel);
		tabs.selectTab(2); // 筛选
		JobSupport.runUntil("the filter panel", () -> filterPanel() != null);
		WebVideoFilterConditionView filters = filterPanel();
		// Lets the panel settle before the first click.
		JobSupport.runFor(300);
		pick(filters, 0, "中国香港");
		JobSupport.runUntil("one area", () -> !activity.isLoadingShowing() && shown(grid).equals(Arrays.asList("雾城追踪")));
		// A second pick in the same column replaces the first: the grid goes from one Hong Kong
		// film to the three area-中国 films, not to their union.
		pick(filters, 0, "中国");
		JobSupport.runUntil("another area", () -> !activity.isLoadingShowing() && shown(grid).equals(Arrays.asList("星河往事", "山海长风", "远山的回声")));
		// Year 2021 in column 2 combines with the chosen area, narrowing those three films to one.
		pick(filters, 2, "2021");
		JobSupport.runUntil("area and year", () -> !activity.isLoadingShowing() && shown(grid).equals(Arrays.asList("山海长风")));

		tabs.selectTab(3); // 明星: the grid lists the category's actors
		JobSupport.runUntil("the stars", () -> grid.getAdapter() instanceof StarAdapter && grid.getCount() == 7);
	}

	/** The filter panel among the windows shown (it is a popup; others may come up after it). */
	@SuppressWarnings("unchecked")
	static WebVideoFilterConditionView filterPanel() throws Exception {
		// Windows are reached through WindowManagerGlobal's root-view list, since the panel lives
		// in a popup rather than the activity's view tree.
		Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
		java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
		views.setAccessible(true);
		// The list is copied before the loop so that windows opened meanwhile do not disturb it;
		// the first root holding a panel wins.
		for (View root : new ArrayList<View>((List<View>) views.get(global))) {
			WebVideoFilterConditionView panel = JobSupport.find(root, WebVideoFilterConditionView.class);
			if (panel != null)
				return panel;
		}
		// Null lets the caller's runUntil keep polling until the popup appears.
		return null;
	}

	@Test
	public void pagesLoadToTheLastAndThenStop() throws Exception {
		// With a page size of 3 the seven films come as 3, 3 and 1, so the counts go 3, 6, 7, and
		// a fourth down on the last row only brings the all-loaded note.
		JobSupport.pointAppAtBackend("pagesize", "3");
		WebVideoListActivity activity = openCategory();
		GridView grid = activity.findViewById(R.id.web_video_list_grid_view);
		assertEquals(MOVIES.subList(0, 3), shown(grid));
		JobSupport.downOnLastRow(grid);
		JobSupport.runUntil("page 2", () -> grid.getCount() == 6);
		JobSupport.downOnLastRow(grid);
		JobSupport.runUntil("page 3", () -> grid.getCount() == 7);
		assertEquals(MOVIES, shown(grid));
		JobSupport.downOnLastRow(grid);
		JobSupport.runUntil("the all-loaded note", () -> activity.getString(R.string.WebVideoAllReadyLoaded).equals(JobSupport.latestToast()));
		assertEquals(MOVIES, shown(grid));
	}

	@Test
	public void aFailedPageShowsItsErrorAndKeepsTheItems() throws Exception {
		JobSupport.pointAppAtBackend("pagesize", "3");
		WebVideoListActivity activity = openCategory();
		GridView grid = activity.findViewById(R.id.web_video_list_grid_view);
		// Stopped after the first page so that only the next page request fails.
		BackendServer.stop(); // the next page can't be had
		JobSupport.downOnLastRow(grid);
		JobSupport.runUntil("the error", () -> activity.getString(R.string.no_network).equals(JobSupport.latestToast()));
		// Gives any late change to the grid a chance to show before checking that the three items
		// stayed.
		JobSupport.runFor(300);
		assertEquals(MOVIES.subList(0, 3), shown(grid));
	}
}

