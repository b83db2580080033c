package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belnovio.android.util.CrashHandler;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.backend.LogEntry;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 32: log and stat files, their upload to the log host, and the crash report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
// A sandbox of its own (no other test uses legacy graphics): MoliLogHelper reads its file limits once,
// when it loads, and loads here after limits() has set them.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LogJobTest {
	interface Check { boolean ok() throws Exception; }

	static final String LONG_LINE = new String(new char[1100]).replace('\0', 'x');

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Before
	public void limits() {
		// read once when MoliLogHelper loads: a level file closes at 1 KB or after an hour
		AppConfig.setConfig("logfile_maxlength", "1");
		AppConfig.setConfig("logfile_interval", "3600");
	}

	static boolean waitFor(Check check) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (check.ok()) return true;
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return false;
	}

	static List<LogEntry> received(String prefix) {
		List<LogEntry> found = new ArrayList<LogEntry>();
		for (LogEntry e : BackendServer.logs())
			if (e.name.startsWith(prefix)) found.add(e);
		return found;
	}

	static String[] localFiles(String prefix) {
		return new File(AppConfig.getAppLogPath()).list((dir, name) -> name.startsWith(prefix));
	}

	@Test
	public void logsStatsAndACrashReachTheLogHost() throws Exception {
		// activities of earlier tests in this sandbox stay in the app's static list; the launcher would defer to them
		Utility.getContextList().clear();
		Activity root = AppStartTest.startApp();
		assertEquals(Cocos2dRootActivity.class, root.getClass());

		// the level filter ("loglevel" 345) drops info lines; a small error file stays open
		MoliLogHelper.sendInfo("an info line");
		MoliLogHelper.logError("a first failure", LogModule.common);
		assertTrue(waitFor(() -> localFiles("error_level_").length == 1));
		// past the size limit the file is closed and uploaded (log2.aspx), then deleted
		MoliLogHelper.logError(LONG_LINE, LogModule.common);
		assertTrue(waitFor(() -> received("error_level_").size() == 1));
		String errorLog = received("error_level_").get(0).bodyText();
		assertTrue(errorLog.contains("a first failure") && errorLog.contains(LONG_LINE));
		assertFalse(errorLog.contains("an info line"));
		assertEquals(0, localFiles("error_level_").length);
		assertEquals(0, localFiles("info_level_").length);

		// a failed upload keeps the closed file; the cleanup at the next start sends it
		AppConfig.setConfig("logdomain", "127.0.0.1:1");
		MoliLogHelper.logError(LONG_LINE, LogModule.common);
		assertTrue(waitFor(() -> AppConfig.getConfig("config_logfilename_error_level") == null));
		Thread.sleep(200);
		String[] kept = localFiles("error_level_");
		assertEquals(Arrays.toString(kept), 1, kept.length);
		AppStartTest.pointAppAtBackend(root.getApplication());
		MoliLogHelper.flushConfiguredLevels();
		assertEquals(kept[0], received("error_level_").get(1).name);
		assertEquals(0, localFiles("error_level_").length);

		// stats are counted and written on RefreshThread's flush, then uploaded and deleted
		MoliStatHelper.recordEvent("JobEvent", new String[] { "type" }, new String[] { "live" });
		Thread.sleep(200);
		MoliStatHelper.flushStats(true);
		assertTrue(waitFor(() -> {
			for (LogEntry e : received("stat_")) if (e.bodyText().contains("JobEvent")) return true;
			return false;
		}));
		assertEquals(0, localFiles("stat_").length);

		// a crash is kept by the root activity (the handler then ends the process) ...
		Method collect = CrashHandler.class.getDeclaredMethod("collectCrashDeviceInfo", android.content.Context.class, Throwable.class);
		collect.setAccessible(true);
		collect.invoke(CrashHandler.getInstance(), root.getApplicationContext(), new IllegalStateException("job crash"));
		assertTrue(AppConfig.getHasException());
		// ... and sent on the next launch, once
		ActivityController<Cocos2dRootActivity> next = Robolectric.buildActivity(Cocos2dRootActivity.class).setup();
		assertTrue(waitFor(() -> received("crash").size() == 1));
		String crash = URLDecoder.decode(received("crash").get(0).bodyText().substring(2), "UTF-8");
		assertTrue(crash.contains("IllegalStateException: job crash"));
		assertFalse(AppConfig.getHasException());
		next.pause().resume();
		Thread.sleep(300);
		assertEquals(1, received("crash").size());
	}
}
