package com.jalronor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belnovio.android.util.CrashHandler;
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

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Log and stat files, their upload to the log host, and the crash report. MoliLogHelper reads
 * its file limits once, when it loads: this class sets them first (it runs in a JVM of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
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
		// a level file closes at 1 KB or after an hour
		AppConfig.setConfig("logfile_maxlength", "1");
		AppConfig.setConfig("logfile_interval", "3600");
	}

	/** Up to 30 s: the log writes share the app's background pool with its other tasks. */
	static boolean waitFor(Check check) throws Exception {
		for (int i = 0; i < 600; i++) {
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

	static String uploaded(String prefix) {
		StringBuilder all = new StringBuilder();
		for (LogEntry e : received(prefix)) all.append(e.bodyText());
		return all.toString();
	}

	/** The local level file holding that text, or null. */
	static File localWith(String text) throws Exception {
		for (String name : localFiles("error_level_")) {
			File file = new File(AppConfig.getAppLogPath(), name);
			if (new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").contains(text)) return file;
		}
		return null;
	}

	static String[] localFiles(String prefix) {
		return new File(AppConfig.getAppLogPath()).list((dir, name) -> name.startsWith(prefix));
	}

	@Test
	public void logsStatsAndACrashReachTheLogHost() throws Exception {
		Activity root = AppStartTest.startApp();
		assertEquals(Cocos2dRootActivity.class, root.getClass());

		// the level filter ("loglevel" 345) drops info lines; a small error file stays open
		MoliLogHelper.sendInfo("an info line");
		MoliLogHelper.logError("a first failure", LogModule.common);
		assertTrue(waitFor(() -> localWith("a first failure") != null));
		assertFalse(uploaded("error_level_").contains("a first failure"));
		// past the size limit the file is closed and uploaded (log2.aspx), then deleted
		MoliLogHelper.logError(LONG_LINE + 1, LogModule.common);
		assertTrue(waitFor(() -> uploaded("error_level_").contains(LONG_LINE + 1)));
		assertTrue(uploaded("error_level_").contains("a first failure"));
		assertFalse(uploaded("error_level_").contains("an info line"));
		assertEquals(null, localWith(LONG_LINE + 1));
		assertEquals(0, localFiles("info_level_").length);

		// a failed upload keeps the closed file; the cleanup at the next start sends it
		AppConfig.setConfig("logdomain", "127.0.0.1:1");
		MoliLogHelper.logError(LONG_LINE + 2, LogModule.common);
		assertTrue(waitFor(() -> localWith(LONG_LINE + 2) != null && AppConfig.getConfig("config_logfilename_error_level") == null));
		Thread.sleep(300);
		assertTrue(localWith(LONG_LINE + 2) != null);
		AppStartTest.pointAppAtBackend(root.getApplication());
		MoliLogHelper.flushConfiguredLevels();
		assertTrue(uploaded("error_level_").contains(LONG_LINE + 2));
		assertEquals(null, localWith(LONG_LINE + 2));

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
