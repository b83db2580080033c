/*
 * Drives a star's page end to end under Robolectric against the backend server that startBackend
 * starts once for the class. One test opens the star scene from the engine's home tile and checks
 * the raw data handed back for a list request. The others build StarInfoActivity directly with the
 * extras openStar sets and poll its views until the expected header, grid or images appear.
 * STAR_501_VIDEOS, in its order, is the expectation both paths compare against, and endProcess
 * runs after every test.
 */
package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.StarInfoActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.WebVideo;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A star's page (StarInfoScene from the home tile, StarInfoActivity as a star view opens it). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StarJobTest {
	// The stand-in's videos of star 501 (林一舟), hottest first.
	// The views' ids as StarInfoActivity looks them up: country, description, empty message, photo, background.
	static final int COUNTRY = 2131165518, DESC = 2131165519, EMPTY = 2131165351, PHOTO = 2131165517, BACKGROUND = 2131165514;
	static final List<String> STAR_501_VIDEOS = Arrays.asList("星河往事", "青石巷", "孤岛信号");

	@After
	public void endProcess() {
		JobSupport.endProcess();
	}

	@BeforeClass
	public static void startBackend() throws Exception {
		// Runs once before any test of the class; stopBackend stops the same server after the last
		// one.
		AppStartTest.startBackend(); // before any image is fetched: the start's image handling
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Test
	public void homeStarTileOpensTheStarSceneWithTheStarsVideos() throws Exception {
		Cocos2dRootActivity root = (Cocos2dRootActivity) JobSupport.startApp();
		root.OnNativeEvent(1, 10005, 0, -1); // the engine: tile 林一舟 picked
		// Polls until the engine's running scene is the star info layout, compared by the scene's
		// layout file name.
		JobSupport.runUntil("the star scene", () -> "MoliTVUI/starinfo.json".equals(EngineState.getRunningScene().name));
		// Counts the data replies already recorded, so the wait below sees only the reply to this
		// request and get(before) picks exactly that one.
		int before = EngineState.getDataReadies().size();
		// 77 is the load id the reply must echo back, checked below as page.loadId.
		root.onRequestData(-1, 77L, 0, 0, 2, 1, 0, ""); // the engine asks for page 1 of the list
		JobSupport.runUntil("the star's videos", () -> EngineState.getDataReadies().size() > before);
		EngineState.DataReady page = EngineState.getDataReadies().get(before);
		assertEquals(77L, page.loadId);
		// Each expected title need only appear somewhere in the raw data string; on failure the
		// data itself is the assertion message.
		for (String title : STAR_501_VIDEOS)
			assertTrue(page.data, page.data.contains(title));
	}

	/**
	 * Builds the intent with starId, starName and the image URL AppConfig derives from the id,
	 * then runs the activity through setup; the header assertions pass only if id and name match a
	 * star in the backend data.
	 */
	static StarInfoActivity openStar(int id, String name) {
		// as StarClickListener opens a star of a list
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarInfoActivity.class);
		intent.putExtra("starId", id);
		intent.putExtra("starName", name);
		intent.putExtra("imageUrl", AppConfig.getImageUrl(id));
		return Robolectric.buildActivity(StarInfoActivity.class, intent).setup().get();
	}

	/**
	 * Reads titles in adapter order, so comparing with a List checks order as well as content;
	 * every item must be a WebVideo or the cast throws.
	 */
	static List<String> shown(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((WebVideo) grid.getAdapter().getItem(i)).name);
		return names;
	}

	@Test
	public void starPageShowsHeaderAndPagesItsVideos() throws Exception {
		// With a page size of 2, star 501's three videos arrive as a first page of 2 and a second
		// page of 1.
		JobSupport.pointAppAtBackend("pagesize", "2");
		StarInfoActivity activity = openStar(501, "林一舟");
		GridView grid = activity.findViewById(R.id.star_grid_view);
		// Waits for both the grid count and the country text, since header and list are filled
		// independently.
		JobSupport.runUntil("the first page", () -> grid.getCount() == 2 && "中国".contentEquals(((TextView) activity.findViewById(COUNTRY)).getText()));
		assertEquals("林一舟", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
		assertEquals("演员，出演多部剧情片。", ((TextView) activity.findViewById(DESC)).getText().toString());
		assertEquals(STAR_501_VIDEOS.subList(0, 2), shown(grid));

		// Moving down from the last row asks for the next page, taking the grid from 2 to 3 items.
		JobSupport.downOnLastRow(grid);
		JobSupport.runUntil("the second page", () -> grid.getCount() == 3);
		assertEquals(STAR_501_VIDEOS, shown(grid));
		assertEquals(View.GONE, activity.findViewById(EMPTY).getVisibility());
	}

	@Test
	public void starWithoutVideosShowsTheEmptyState() throws Exception {
		JobSupport.pointAppAtBackend();
		// Star 513 has no videos in the backend data, so the grid stays at 0 items.
		StarInfoActivity activity = openStar(513, "江小禾");
		JobSupport.runUntil("the empty state", () -> activity.findViewById(EMPTY).getVisibility() == View.VISIBLE);
		assertEquals(0, ((GridView) activity.findViewById(R.id.star_grid_view)).getCount());
		// The description is polled separately because the header may arrive after the empty state
		// is shown.
		JobSupport.runUntil("the header", () -> "新人演员，作品尚未上线。".contentEquals(((TextView) activity.findViewById(DESC)).getText()));
	}

	/**
	 * Gives 0 while the view holds no BitmapDrawable, which keeps the poll below false until a
	 * decoded bitmap is set.
	 */
	static int shownWidth(StarInfoActivity activity, int id) {
		Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	/**
	 * Native graphics mode decodes the fetched images with their real sizes, which the width
	 * checks rely on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void starPageShowsItsPhotoAndBackground() throws Exception {
		JobSupport.startApp();
		StarInfoActivity activity = openStar(501, "林一舟");
		// the stand-in's star photo is 200 px wide, its background 1280 px
		JobSupport.runUntil("the photo and background", () -> shownWidth(activity, PHOTO) == 200 && shownWidth(activity, BACKGROUND) == 1280);
	}
}
