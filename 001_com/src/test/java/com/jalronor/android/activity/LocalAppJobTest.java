/*
 * Drives the local-apps list and the games hall under Robolectric. `install` registers packages in
 * the shadow package manager, and then `LocalAppActivity` is built and the main looper is idled
 * until its list fills. The hall tests seed `CocosPlayTiny`'s game list and set the app type and
 * TV flag through `Utility`. They then click grid items and answer dialogs, and read each outcome
 * from the latest toast. `setUp` saves the app type and `restore` puts it back and sets the TV
 * flag after each test, because the tests change both process-wide values.
 */
package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.belnovio.android.common.AppType;
import com.belnovio.android.util.Utility;
import com.chukong.cocosplay.tiny.CocosPlayGameInfo;
import com.chukong.cocosplay.tiny.CocosPlayGameModeEnum;
import com.chukong.cocosplay.tiny.CocosPlayTiny;
import com.jalronor.android.R;
import com.jalronor.android.model.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Local apps (LocalAppActivity) and the games hall (GameHallActivity). */
@RunWith(RobolectricTestRunner.class)
public class LocalAppJobTest {
	Application app;
	/**
	 * App type as found before the test, kept so `restore` can put it back.
	 */
	AppType appType;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		appType = Utility.getAppType();
	}

	@After
	public void restore() {
		Utility.setAppType(appType);
		// The TV flag goes back to true, the state `theHallClosesOnATvOrAnotherAppVersion` expects
		// when it builds its first hall without setting the flag.
		Utility.fixIsTV(true);
	}

	/**
	 * Moves the main looper's clock forward by `ms` and runs everything due by then; work posted
	 * to the main thread only runs through this.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * `system` sets `FLAG_SYSTEM`; `launchable` adds an activity named pkg + ".Main" with a
	 * MAIN/LAUNCHER filter, so a launcher query can find the package.
	 */
	void install(String pkg, boolean system, boolean launchable) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		pm.installPackage(info);
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	@Test
	public void userAppsAreListedAndOneStarts() throws Exception {
		// Four packages, but only the two that are non-system and launchable are expected in the
		// list; the system one and the one without a launcher activity are left out.
		install("com.example.one", false, true);
		install("com.example.two", false, true);
		install("com.example.system", true, true);
		install("com.example.service", false, false);
		LocalAppActivity activity = Robolectric.buildActivity(LocalAppActivity.class,
				new Intent(app, LocalAppActivity.class)).setup().get();
		// The list fills asynchronously, so each round idles the looper and also sleeps real time,
		// for up to 100 rounds, until an item appears.
		for (int i = 0; i < 100 && activity.appList.getItemCount() == 0; i++) {
			idle(50);
			Thread.sleep(20);
		}
		assertEquals(2, activity.appList.getItemCount());
		assertEquals("com.example.one", ((AppInfo) activity.appList.getItem(0)).packageName);
		assertEquals("com.example.two", ((AppInfo) activity.appList.getItem(1)).packageName);
		// A click at position 1 is expected to start the second app's Main activity, the component
		// `install` registered.
		activity.appList.listView.performItemClick(null, 1, 1);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName("com.example.two", "com.example.two.Main"), started.getComponent());
	}

	/**
	 * The name is "Game " plus the key, which the demo toast at the end of the hall test shows;
	 * the mode decides whether the hall treats the entry as a full game or a demo.
	 */
	static CocosPlayGameInfo game(String key, CocosPlayGameModeEnum mode) {
		CocosPlayGameInfo game = new CocosPlayGameInfo();
		game.mGameKey = key;
		game.mGameName = "Game " + key;
		game.mGameMode = mode;
		return game;
	}

	/**
	 * Text of the newest toast, read from its view as a `TextView`.
	 */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void theHallListsTheHostsGamesAndStartsOne() throws Exception {
		// Not a TV and app type MoliTVHD: the one combination here under which the hall stays
		// open, unlike the two cases of the last test.
		Utility.fixIsTV(false);
		Utility.setAppType(AppType.MoliTVHD);
		// Two games, g1 full and g2 a trial; the grid is expected to show both.
		CocosPlayTiny.setGameInfoList(Arrays.asList(game("g1", CocosPlayGameModeEnum.FULL_FOR_2X),
				game("g2", CocosPlayGameModeEnum.TRY_FOR_2X)));
		ActivityController<GameHallActivity> controller = Robolectric.buildActivity(GameHallActivity.class,
				new Intent(app, GameHallActivity.class)).setup();
		idle(100);
		GridView grid = (GridView) controller.get().findViewById(R.id.grid_games);
		assertEquals(2, grid.getAdapter().getCount());
		// on the mobile network (Robolectric's default) the host asks before a download: no stops it
		grid.performItemClick(null, 0, 0);
		idle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		assertEquals(app.getString(R.string.download_stop), toast());
		// yes downloads it; a full game runs and exits
		grid.performItemClick(null, 0, 0);
		idle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(app.getString(R.string.game_exit_complete), toast());
		// a demo ends with the demo dialog; its button goes on to the next step
		grid.performItemClick(null, 1, 1);
		idle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		// The demo's toast joins two strings, two spaces and the game's name, here "Game g2" from
		// `game()`.
		assertEquals(app.getString(R.string.exit_game_and) + app.getString(R.string.ok) + "  Game g2", toast());
		controller.pause().stop().destroy();
	}

	@Test
	public void theHallClosesOnATvOrAnotherAppVersion() throws Exception {
		Utility.setAppType(AppType.MoliTVHD);
		// the activity finishes in onCreate, so it never gets to its window
		GameHallActivity onTv = Robolectric.buildActivity(GameHallActivity.class).create().get();
		idle(100);
		assertTrue(onTv.isFinishing());
		assertEquals(app.getString(R.string.game_cannot_play_on_tv), toast());

		// Second case: not a TV, but the JalroNor app type, for which the hall closes with the
		// other-version toast.
		Utility.fixIsTV(false);
		Utility.setAppType(AppType.JalroNor);
		GameHallActivity otherVersion = Robolectric.buildActivity(GameHallActivity.class).create().get();
		idle(100);
		assertTrue(otherVersion.isFinishing());
		assertEquals(app.getString(R.string.game_cannot_play_in_this_version), toast());
	}
}
