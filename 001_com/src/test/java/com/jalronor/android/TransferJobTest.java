package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.activity.LocalRecordVideoListActivity;
import com.jalronor.android.activity.NetworkTestActivity;
import com.jalronor.android.activity.SearchActivity;
import com.jalronor.android.activity.SettingActivity;
import com.jalronor.android.activity.StarInfoActivity;
import com.jalronor.android.activity.TopicListActivity;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.activity.WebVideoListActivity;
import com.jalronor.android.activity.WebVideoUrlParserActivity;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.scene.IndexScene;
import com.jalronor.android.scene.SceneManager;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A link, a tile, an ad or a push opens its target through LauncherActivity's extras and
 * TransferRouter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TransferJobTest {
	/**
	 * The current test's JobRun; it stays null in tests that call the router directly, which
	 * endRun checks before closing.
	 */
	private JobRun run;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@After
	public void endRun() {
		if (run != null)
			run.close();
	}

	/**
	 * The query is appended unencoded, so callers pass it already in URL form.
	 */
	private static Intent link(String query) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("jalronor://open?" + query));
	}

	/**
	 * Returns null when no activity has been started since the last call.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Takes key, value pairs: Integer values go in with putInt, any other value is cast to String,
	 * so another type throws ClassCastException; an unpaired trailing key is skipped by the i + 1
	 * bound. For example extras("type", 1, "value", "1001") holds an int type 1 and the string
	 * "1001".
	 */
	private static Bundle extras(Object... pairs) {
		Bundle b = new Bundle();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof Integer)
				b.putInt((String) pairs[i], (Integer) pairs[i + 1]);
			else
				b.putString((String) pairs[i], (String) pairs[i + 1]);
		}
		return b;
	}

	@Test
	public void aVideoLinkOpensTheVideosDetails() throws Exception {
		run = new JobRun(link("type=1&value=1001"));
		// The condition rereads run.shown each time, so it holds only once the shown activity is
		// the video page and its title view carries the video's title.
		run.until(new Callable<Boolean>() {
			public Boolean call() {
				TextView title = (TextView) run.shown.findViewById(R.id.title);
				return run.shown instanceof WebVideoActivity && title != null && "星河往事".equals(String.valueOf(title.getText()));
			}
		}, 400);
		// The link's value string "1001" arrives at the video page as an int extra.
		assertEquals(1001, run.shown.getIntent().getIntExtra("webVideoId", 0));
		assertEquals("星河往事", ((TextView) run.shown.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void anUnknownTypeLandsOnTheHomeWithTheLinksNamesNormalised() throws Exception {
		// Type 99 has no target, so the link lands on the home; the asserts expect APPNAME, isroot
		// and SearchType on the root's intent as appName, isRoot and searchType.
		run = new JobRun(link("type=99&value=5&APPNAME=partner&isroot=1&SearchType=2"));
		run.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the index scene on top and at least one tile handed to the
				// engine.
				return SceneManager.shared.getTopActiveScene() instanceof IndexScene && !EngineState.getTiles().isEmpty();
			}
		}, 400);
		Intent root = run.shown.getIntent();
		assertEquals(Cocos2dRootActivity.class.getName(), root.getComponent().getClassName());
		assertEquals("partner", root.getStringExtra("appName"));
		assertEquals("1", root.getStringExtra("isRoot"));
		assertEquals("2", root.getStringExtra("searchType"));
		assertTrue(SceneManager.shared.getTopActiveScene() instanceof IndexScene);
	}

	/** A star link opened while the app already shows its home is handed to the root with its value. */
	@Test
	public void aLinkOpenedWhileTheAppRunsIsStillRouted() throws Exception {
		// A plain MAIN intent with no data starts the app to its home first.
		run = new JobRun(new Intent(Intent.ACTION_MAIN));
		assertTrue(run.until(new Callable<Boolean>() {
			public Boolean call() {
				return SceneManager.shared.getTopActiveScene() instanceof IndexScene;
			}
		}, 400));
		// A second LauncherActivity is built directly while the first run is still live.
		Robolectric.buildActivity(LauncherActivity.class, link("type=6&value=501")).setup();
		Intent root = next();
		// The ternary makes an absent launch fail this assertion with null rather than throw on
		// getComponent.
		assertEquals(Cocos2dRootActivity.class.getName(), root == null ? null : root.getComponent().getClassName());
		assertEquals("501", root.getStringExtra("value"));
	}

	/** type, value and extra keys → the activity opened and one of its extras (name, value). */
	@Test
	public void eachTypeOpensItsTarget() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppStartTest.pointAppAtBackend(app);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Each row: input extras, expected activity, extra name (null skips the value check) and
		// expected value. The same type can reach different screens by value: type 0 with "2"
		// opens the video list with categoryId 2, while type 0 with "-93" opens search.
		Object[][] cases = {
				{extras("type", 1, "value", "1001"), WebVideoActivity.class, "webVideoId", 1001},
				{extras("type", 0, "value", "2"), WebVideoListActivity.class, "categoryId", 2},
				{extras("type", 0, "value", "-93"), SearchActivity.class, null, null},
				{extras("type", 4, "value", "-98"), LocalRecordVideoListActivity.class, "categoryId", -98},
				{extras("type", 5, "value", "-94"), SettingActivity.class, "index", 0},
				{extras("type", 5, "value", "-95"), NetworkTestActivity.class, null, null},
				{extras("type", 6, "value", "501"), StarInfoActivity.class, "starId", 501},
				{extras("type", 3, "value", "-89"), TopicListActivity.class, "categoryId", -89},
				{extras("type", 7, "value", "1001", "cid", "10011", "eid", "1001101", "number", "1"), WebVideoUrlParserActivity.class, "episodeId", 1001101},
				{extras("type", 12, "value", "http://site/play/1.html"), WebVideoUrlParserActivity.class, "pageUrl", 1},
				{extras("type", 13, "activity", SettingActivity.class.getName(), "extras", "{\"index\":1}"), SettingActivity.class, "index", 1},
				{extras("type", 11, "value", "10011011"), WebVideoUrlParserActivity.class, "mediaUrl", 1},
		};
		for (Object[] c : cases) {
			TransferRouter.handleTransfer(from, new TransferData((Bundle) c[0]));
			Intent opened = null;
			// Polls at most 40 rounds: each advances the main looper by 50 ms and sleeps 50 ms of
			// real time only while nothing has opened, giving background work time to post its
			// launch.
			for (int i = 0; i < 40 && opened == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				opened = next();
				Thread.sleep(opened == null ? 50 : 0);
			}
			// The bundle's text is the failure message, so a failing row is identified by its
			// extras.
			assertEquals(((Bundle) c[0]).toString(), ((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
			if (c[2] != null)
				assertEquals(c[3], opened.getExtras().get((String) c[2]));
		}

		// an app that is installed is started
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.game";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(info.packageName, "com.example.game.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		// Type 14 with an installed package name starts that package's launcher activity.
		TransferRouter.handleTransfer(from, new TransferData(extras("type", 14, "title", "Game", "packageName", info.packageName)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main, next().getComponent());

		// LauncherActivity opens a video itself and hands a star, a type the engine shows, to the root with the extras
		Robolectric.buildActivity(LauncherActivity.class, link("type=1&value=1001")).setup();
		assertEquals(WebVideoActivity.class.getName(), next().getComponent().getClassName());
		// A star link, unlike the video link above, is passed on to the root activity with its
		// value.
		Robolectric.buildActivity(LauncherActivity.class, link("type=6&value=501")).setup();
		Intent root = next();
		assertEquals(Cocos2dRootActivity.class.getName(), root.getComponent().getClassName());
		assertEquals("501", root.getStringExtra("value"));
	}

	@Test
	public void repeatedPushLaunchesWithin2500msOpenOnlyTheLast() throws Exception {
		// Two pushes dispatched 1000 ms apart: the first at t=0, the second at t=1000, and the
		// clock reaches t=2000 with nothing launched yet.
		for (String value : new String[] {"1001", "1002"}) {
			// The operation field carries FUNCTIONS_OPERATION as its ordinal.
			Bundle push = extras("operation", OperationType.FUNCTIONS_OPERATION.ordinal(), "type", 1, "value", value);
			OperationDispatcher.dispatchOperation(push);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		}
		assertNull(next());
		// At t=3500, 2500 ms after the second push, only that push's launch arrives, carrying
		// "1002".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent launch = next();
		assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("1002", launch.getStringExtra("value"));
		// The first push never launches, since the second push replaced it.
		assertNull(next());
	}

	@Test
	public void anAppDownloadTooSmallCountsAsFailed() throws Exception {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// The download URL points at a small text file on the backend server rather than an app
		// package.
		TransferRouter.handleTransfer(from, new TransferData(extras("type", 14, "title", "Game", "packageName", "com.example.absent",
				"downloadUrl", "http://" + BackendServer.address() + "/checklist.txt")));
		shadowOf(Looper.getMainLooper()).idle();
		TransferRouter.marketDialog.getContentView().findViewById(2131165225).performClick();
		// Waits up to 100 rounds of 50 ms for marketDialog to be cleared after the click.
		for (int i = 0; i < 100 && TransferRouter.marketDialog != null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The failure message is read from the latest dialog shown.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(2131165218);
		assertEquals(from.getString(R.string.dlg_market_app_download_failed_msg), message.getText().toString());
		// No activity is started when the download counts as failed.
		assertNull(next());
	}
}
