/*
 * Robolectric tests that drive the settings screen, the cache cleaner, the boot-start prompt and
 * broadcast, and the daemon's keep-alive against a backend stub started once for the class.
 * openSettings builds SettingActivity from an Intent carrying the list index, pumps the main
 * looper until its adapter has rows, then lays out the window so that rowView can find the rows'
 * child views; row reads the data behind a row by its tag. AppConfig values, SharedPrefs and the
 * cache folder persist across reopened activities, and the tests rely on this: they change a
 * value, finish the activity, open it again and read the value back.
 */
package com.jalronor.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belnovio.android.util.SharedPrefs;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartTest;
import com.jalronor.android.BootStartupHelper;
import com.jalronor.android.CacheManager;
import com.jalronor.android.CacheType;
import com.jalronor.android.CommonService;
import com.jalronor.android.DaemonService;
import com.jalronor.android.JobSupport;
import com.belnovio.android.plugin.PluginFactory;
import com.jalronor.android.R;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.activity.SettingActivity;
import com.jalronor.android.adapter.FunctionItemAdapter;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemView;
import com.jalronor.stubs.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The settings screen, its rows, clear cache, the boot-start prompt. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the start first: the app's statics stay between tests
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsJobTest {

	/**
	 * Runs once before every test in the class and is paired with stopBackend after the last one,
	 * so all tests share one server.
	 */
	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	/** Opens the settings with the Intent that the home's settings tile builds (TransferRouter, value -94) and waits for its rows. */
	static SettingActivity openSettings() throws Exception {
		return openSettings(0);
	}

	/**
	 * The index extra selects the list: eachRowsTagMapsToItsSetting opens 0 and 1. If the rows
	 * never arrive, this still returns, and row then gives null.
	 */
	static SettingActivity openSettings(int index) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The backend must be set before the activity is built, so that its first requests go to
		// the stub.
		AppStartTest.pointAppAtBackend(app);
		Utility.setContext(app);
		Intent intent = new Intent(app, SettingActivity.class).putExtra("index", index);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		// Allows at most 100 rounds of 20 ms real sleep plus 100 ms of looper time, so that rows
		// loaded off the main thread can land.
		for (int i = 0; i < 100 && adapter(activity).getCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Without a layout pass the ListView has no children and rowView finds nothing.
		layout(activity);
		return activity;
	}

	static FunctionItemAdapter adapter(SettingActivity activity) {
		return (FunctionItemAdapter) activity.listView.getAdapter();
	}

	/**
	 * The height of 2000 px exceeds the 720 dp screen, so more rows get child views than the
	 * screen alone would give.
	 */
	static void layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1280, 2000);
	}

	/**
	 * Linear search over the adapter's items that returns the first row with the tag, or null when
	 * no row has it.
	 */
	static FunctionItemData row(SettingActivity activity, int tag) {
		FunctionItemAdapter adapter = adapter(activity);
		for (int i = 0; i < adapter.getCount(); i++)
			if (((FunctionItemData) adapter.getItem(i)).tag == tag)
				return (FunctionItemData) adapter.getItem(i);
		return null;
	}

	/**
	 * Child i is the row at getFirstVisiblePosition() + i, not item i, because the ListView
	 * creates views only for visible rows; a row without a view gives null.
	 */
	static FunctionItemView rowView(SettingActivity activity, int tag) {
		android.widget.ListView list = activity.listView.listView;
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof FunctionItemView && ((FunctionItemData) adapter(activity).getItem(list.getFirstVisiblePosition() + i)).tag == tag)
				return (FunctionItemView) child;
		}
		return null;
	}

	@Test
	public void aRowChangedByKeyIsStoredAndShownAgainAndClearCacheEmptiesTheCache() throws Exception {
		SettingActivity activity = openSettings();
		assertEquals(activity.getString(R.string.settings_frame_full), row(activity, 5004).getCurrentName());
		// the frame row: full (2) -> right wraps to auto (1) -> right to normal (3)
		FunctionItemView frame = rowView(activity, 5004);
		frame.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		frame.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// Lets the work queued by the two key presses run before the stored value is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("3", AppConfig.getConfig("config_frame"));
		// Finishing and reopening proves that the new choice is read back from storage, not kept
		// in the old row object.
		activity.finish();
		activity = openSettings();
		assertEquals(activity.getString(R.string.settings_frame_normal), row(activity, 5004).getCurrentName());

		// clear cache: the row shows the cache size, the task empties the folder and shows the new size
		File cached = new File(CacheManager.getTypeDir(CacheType.Image), "a.jpg");
		FileOutputStream out = new FileOutputStream(cached);
		// 50000 bytes, formatted as "50.00 kB" in the assertion below, i.e. 50000 / 1000 with two
		// decimals.
		out.write(new byte[50000]);
		out.close();
		// Reopening makes the row's description reflect the file that was just written.
		activity.finish();
		activity = openSettings();
		String before = row(activity, 5011).desc;
		// A null value is passed because clear cache takes no choice; the task runs off the main
		// thread, hence the poll below.
		activity.onItemAction(5011, null);
		for (int i = 0; i < 100 && row(activity, 5011).desc.equals(before); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertFalse(cached.exists());
		assertEquals("50.00 kB", before);
		assertEquals("0 B", row(activity, 5011).desc);
	}

	/** Every option row, general and live: the value it reports is stored and the row shows it when opened again. */
	@Test
	public void eachRowsTagMapsToItsSetting() throws Exception {
		// List 0 holds the general rows and list 1 the live rows.
		for (int list = 0; list < 2; list++) {
			SettingActivity activity = openSettings(list);
			java.util.Map<Integer, Integer> chosen = new java.util.HashMap<Integer, Integer>();
			for (int i = 0; i < adapter(activity).getCount(); i++) {
				FunctionItemData row = (FunctionItemData) adapter(activity).getItem(i);
				// A row with fewer than two choices has no other value to switch to.
				if (row.getCount() < 2)
					continue;
				// Moves to the next choice and wraps around: with 3 choices, index 2 becomes (2 +
				// 1) % 3 = 0, so the value always differs from the current one.
				int index = (row.index + 1) % row.getCount();
				chosen.put(row.tag, index);
				// Sends the chosen item's own value, as the row would report it.
				activity.onItemAction(row.tag, row.getItem(index).value);
			}
			activity.finish();
			activity = openSettings(list);
			// Requiring at least 5 changed rows keeps the check from passing on a nearly empty
			// list.
			assertTrue(chosen.toString(), chosen.size() >= 5);
			for (java.util.Map.Entry<Integer, Integer> e : chosen.entrySet())
				assertEquals("row " + e.getKey(), e.getValue().intValue(), row(activity, e.getKey()).index);
		}
	}

	/** The cache is cleaned when its interval has passed since the last cleaning, and then only files past their age. */
	@Test
	public void cacheCleaningByAge() throws Exception {
		Utility.setContext(RuntimeEnvironment.getApplication());
		File old = new File(CacheManager.getTypeDir(CacheType.Image), "old");
		File fresh = new File(CacheManager.getTypeDir(CacheType.Image), "fresh");
		old.createNewFile();
		fresh.createNewFile();
		// the app's clock is the host's (Robolectric's) clock
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// In seconds, matching the unit of cache_clean_lasttime.
		long now = ShadowSystem.currentTimeMillis() / 1000;
		// "old" is 1296001 s old and "fresh" 1295000 s, so the assertions below place the age
		// limit between these two values.
		old.setLastModified((now - 1296001) * 1000);
		fresh.setLastModified((now - 1295000) * 1000);
		// The last cleaning was only 100 s ago. cleanCacheIfDue returns true here and in the due
		// case below, so the surviving file, not the return value, shows that nothing ran.
		AppConfig.setConfig("cache_clean_lasttime", String.valueOf(now - 100));
		assertTrue(CacheManager.cleanCacheIfDue());
		assertTrue("not due yet", old.exists());
		// Now the interval has passed, so cleaning runs and removes only the file past its age.
		AppConfig.setConfig("cache_clean_lasttime", String.valueOf(now - 1296001));
		assertTrue(CacheManager.cleanCacheIfDue());
		assertFalse(old.exists());
		assertTrue(fresh.exists());
		// A run stores its own time as the new last cleaning.
		assertTrue(AppConfig.getConfigInt("cache_clean_lasttime", 0) >= now);
	}

	/** From the app's start: a fresh install asks once about starting at boot, OK stores it; the home's settings tile opens the settings. */
	@Test
	public void aBootPromptShownOnceFromTheStart() throws Exception {
		Cocos2dRootActivity root = (Cocos2dRootActivity) AppStartTest.startApp();
		// The prompt appears after the start's asynchronous work, so the loop waits until a dialog
		// is actually showing.
		for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.integer.DialogButton1).performClick(); // the id the dialog's OK has
		assertEquals("1", SharedPrefs.getString(root, "shared_jalronor", "key_bootstartup"));
		// Resets the stored answer and asks again; the next assertion finds that the latest dialog
		// is still the first one, so no second prompt was created.
		SharedPrefs.putString(root, "shared_jalronor", "key_bootstartup", "-1");
		BootStartupHelper.showBootStartupPrompt(root);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(prompt, ShadowDialog.getLatestDialog());
		// the engine reports the home's settings tile (10007) picked: the general settings open
		root.OnNativeEvent(1, 10007, 0, -1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("index", -1));
	}

	/** Boot start: the system's BOOT_COMPLETED starts the app only when key_bootstartup is "1". */
	@Test
	public void bootStartsTheAppWhenChosen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With "0" the broadcast must start nothing; with "1" it starts LauncherActivity.
		SharedPrefs.putString(app, "shared_jalronor", "key_bootstartup", "0");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		SharedPrefs.putString(app, "shared_jalronor", "key_bootstartup", "1");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Keep-alive: the app's start starts the daemon, which starts CommonService when it is not running; CommonService reports screen on/off to the data plug-in. */
	@Test
	@SuppressWarnings("unchecked")
	public void keepAliveAndScreenStateReports() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		JobSupport.startApp();
		org.robolectric.android.controller.ServiceController<DaemonService> daemon = JobSupport.createStartedService(DaemonService.class);
		Intent started = null;
		// Polls up to 100 times at 20 ms each; if the daemon starts nothing, started stays null
		// and the assertion below fails with a NullPointerException.
		for (int i = 0; i < 100 && started == null; i++, Thread.sleep(20))
			started = shadowOf(app).getNextStartedService();
		assertEquals(CommonService.class.getName(), started.getComponent().getClassName());
		// Stops the daemon before CommonService is built from the very Intent the daemon sent.
		daemon.destroy();

		Robolectric.buildService(CommonService.class, started).create();
		Object plugin = PluginFactory.single().getDataPlugin(); // the data plug-in stand-in, which records its calls
		// Reflection is used because getCalls is reached on the plug-in's runtime class, not on
		// the type that getDataPlugin declares.
		java.lang.reflect.Method getCalls = plugin.getClass().getMethod("getCalls");
		// Counts the calls recorded so far, so that only calls made after the screen-off broadcast
		// are searched.
		int before = ((java.util.List<Object[]>) getCalls.invoke(plugin)).size();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Object[] call = null;
		for (int i = 0; i < 100 && call == null; i++, Thread.sleep(20)) {
			java.util.List<Object[]> calls = (java.util.List<Object[]>) getCalls.invoke(plugin);
			for (Object[] c : calls.subList(before, calls.size()))
				if ("apptracker".equals(c[0]))
					call = (Object[]) c[1];
		}
		assertEquals(1, call[0]); // 1 screen off
	}
}
