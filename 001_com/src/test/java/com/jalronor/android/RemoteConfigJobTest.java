package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LibData;
import com.jalronor.stubs.backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

/** The server's settings applied, the app upgrade offered, downloaded and installed, the player libraries updated. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the start first: the app's statics stay between tests
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RemoteConfigJobTest {

	/** Starts the backend stand-in on its data with newer settings, an upgrade to version 2 and the given libraries. */
	static void startBackend(JSONArray libs) throws Exception {
		InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		data.put("settingVersion", 5);
		data.getJSONObject("settings").put("upgrade_interval_time", "7200");
		data.put("upgrade", new JSONObject("{\"version\":2,\"minVersion\":1,\"msg\":\"v2\"}"));
		data.put("libs", libs);
		File file = File.createTempFile("backend", ".json");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data.toString().getBytes("UTF-8"));
		out.close();
		System.setProperty("backend.data", file.getPath());
		// the device's clock shows the date (Robolectric's starts near 1970)
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		try {
			BackendServer.start(0);
		} finally {
			System.clearProperty("backend.data");
		}
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static Dialog upgradeDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.button_confirm) != null && d.findViewById(R.id.button_confirm).getVisibility() == View.VISIBLE)
				return d;
		return null;
	}

	static Dialog dialogSaying(int message) {
		String text = RuntimeEnvironment.getApplication().getString(message);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View v = d.findViewById(R.integer.DialogTitleText);
			if (d.isShowing() && v != null && text.equals(((android.widget.TextView) v).getText().toString()))
				return d;
		}
		return null;
	}

	static void startLibDownload() throws Exception {
		waitFor(() -> dialogSaying(R.string.download_hint) != null);
		dialogSaying(R.string.download_hint).findViewById(R.integer.DialogButton1).performClick();
	}

	static Intent nextInstall() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			if (Intent.ACTION_VIEW.equals(i.getAction()))
				return i;
		return null;
	}

	@Test
	public void aFromTheStartSettingsAppliedUpgradeInstalledLibraryUpdated() throws Exception {
		startBackend(new JSONArray("[{\"name\":\"ffmpeg\",\"version\":201601010}]"));
		AppStartTest.startApp();
		waitFor(() -> upgradeDialog() != null);
		assertEquals("5", AppConfig.getConfig("setting_version"));
		assertEquals("7200", AppConfig.getConfig("upgrade_interval_time"));

		// the optional upgrade: accepting downloads the stand-in's package and starts its install
		upgradeDialog().findViewById(R.id.button_confirm).performClick();
		final Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = nextInstall()) != null);
		assertNotNull(install[0]);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertTrue(apk.getName().endsWith(".2.apk"));
		assertEquals(2 << 20, apk.length());

		// the library zip's one file lands where LibManager loads it from (this build has no libraries of its
		// own, so the app asks first)
		startLibDownload();
		final File lib = new File(AppConfig.getLibsDirectory(), LibManager.getLibFileName("ffmpeg") + ".bak");
		waitFor(() -> lib.exists());
		assertTrue(lib.exists());
		assertEquals(201601010, AppConfig.getConfigInt("ffmpeg_version", 0));
	}

	/** The applier's entry (the `setting` answer as WebDataApi hands it on) ignores settings of an older version. */
	@Test
	public void olderSettingVersionsAreIgnored() throws Exception {
		Utility.setContext(RuntimeEnvironment.getApplication());
		AppConfig.setConfig("setting_version", "5");
		AppConfig.setConfig("pagesize", "40");
		apply("{\"setting\":{\"setting_version\":\"4\",\"pagesize\":\"10\"}}");
		assertEquals("40", AppConfig.getConfig("pagesize"));
		apply("{\"setting\":{\"setting_version\":\"6\",\"pagesize\":\"10\"}}");
		assertEquals("10", AppConfig.getConfig("pagesize"));
		assertEquals("6", AppConfig.getConfig("setting_version"));
	}

	static void apply(String json) throws Exception {
		AppConfig.setConfig("setting_rt", "-1");
		AppConfig.uploadException(json);
		waitFor(() -> !"-1".equals(AppConfig.getConfig("setting_rt")));
	}

	/** The gates: no offer within the interval since the last one, none for the ignored version; forced offers have no way around. */
	@Test
	public void upgradeGates() throws Exception {
		startBackend(new JSONArray());
		for (Dialog d : ShadowDialog.getShownDialogs())
			d.dismiss();
		// a current screen to show the offers on
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		com.jalronor.android.activity.SettingActivity settings = Robolectric.buildActivity(com.jalronor.android.activity.SettingActivity.class).setup().get();
		JSONObject v3 = new JSONObject("{\"version\":3,\"msg\":\"v3\",\"url\":\"http://" + BackendServer.address() + "/download/app-3.apk\"}");
		long now = ShadowSystem.currentTimeMillis();
		AppConfig.setConfig("upgrade_interval_time", "7200");
		AppConfig.setUpgradeTime(now - 3600 * 1000L);
		assertFalse("within upgrade_interval_time", UpgradeManager.checkUpgrade(v3, false));
		AppConfig.setUpgradeTime(now - 7201 * 1000L);
		AppConfig.setConfig("config_ignoreversion", "3");
		assertFalse("ignored version", UpgradeManager.checkUpgrade(v3, false));
		AppConfig.setConfig("config_ignoreversion", "2");
		assertTrue("due", UpgradeManager.checkUpgrade(v3, false));
		shadowOf(Looper.getMainLooper()).idle(); // the offer shown: its time stored
		upgradeDialog().dismiss();
		// asked by hand (settings row 5002), within the interval: the stand-in's version 2 is offered
		settings.onItemAction(5002, null);
		waitFor(() -> upgradeDialog() != null);
		assertNotNull(upgradeDialog());
		upgradeDialog().dismiss();

		// forced (the app is below minVersion): no later/ignore buttons, back asks again
		v3.put("minVersion", 2);
		AppConfig.setUpgradeTime(now - 7201 * 1000L);
		assertTrue(UpgradeManager.checkUpgrade(v3, false));
		waitFor(() -> upgradeDialog() != null && upgradeDialog().findViewById(R.id.button_cancel).getVisibility() != View.VISIBLE);
		Dialog forced = upgradeDialog();
		assertEquals(View.GONE, forced.findViewById(R.id.dialog_button_cancel).getVisibility());
		forced.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm != forced && confirm.isShowing());
	}

	/** A package below 1 MiB counts as failed: no install; a library zip of more than one file is refused. */
	@Test
	public void tooSmallApkFailsAndLibraryZipWithTwoFilesIsRefused() throws Exception {
		startBackend(new JSONArray("[{\"name\":\"cocos2d\",\"version\":201601010,\"files\":[\"a.so\",\"b.so\"]}]"));
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		LibManager.startUpdate();
		startLibDownload();
		waitFor(() -> LibManager.allLibsCompleted());
		LibData cocos = (LibData) LibManager.libList.get(2);
		assertEquals("zip is empty", cocos.errorMessage);
		assertFalse(new File(AppConfig.getLibsDirectory(), LibManager.getLibFileName("cocos2d") + ".bak").exists());

		while (nextInstall() != null) ;
		UpgradeManager.downloadUpgrade("http://" + BackendServer.address() + "/download/cocos2d.zip", 4);
		waitFor(() -> dialogSaying(R.string.upgradenetworkerror) != null);
		assertNotNull(dialogSaying(R.string.upgradenetworkerror));
		assertNull(nextInstall());
	}
}
