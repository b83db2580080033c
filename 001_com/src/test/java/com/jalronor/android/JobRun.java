package com.jalronor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.engine.EngineState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The job tests' runs: LauncherActivity launched with an intent as AppStartTest does, the activities
 * it starts followed while the loopers run, and all of them ended again, so the app's statics (its
 * context list, scenes) don't carry into the next test of the same sandbox.
 */
final class JobRun {
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
	Activity shown;

	/** Launches LauncherActivity with intent; until then follows the activities it starts. */
	JobRun(Intent intent) {
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		EngineState.reset();
		open(LauncherActivity.class, intent);
	}

	private void open(Class<? extends Activity> cls, Intent intent) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		shown = c.get();
	}

	/** Runs the loopers (and follows started activities) until done holds; false when it never did. */
	@SuppressWarnings("unchecked")
	boolean until(Callable<Boolean> done, int steps) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < steps; i++) {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
				open((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done != null && done.call())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Ends every activity of the run, newest first. */
	void close() {
		List<ActivityController<? extends Activity>> list = new ArrayList<ActivityController<? extends Activity>>(opened);
		Collections.reverse(list);
		for (ActivityController<? extends Activity> c : list) {
			try {
				c.get().finish();
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// already ended by the app
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Restarts the backend stand-in on its port with its data file edited (each pair: text, replacement). */
	static void restartBackendWith(String... edits) throws Exception {
		String text = new Scanner(BackendServer.class.getResourceAsStream("/backend/data.json"), "UTF-8").useDelimiter("\\A").next();
		for (int i = 0; i + 1 < edits.length; i += 2)
			text = text.replace(edits[i], edits[i + 1]);
		File file = File.createTempFile("data", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		System.setProperty("backend.data", file.getPath());
		try {
			BackendServer.start(BackendServer.port(), 0, null);
		} finally {
			System.clearProperty("backend.data");
		}
	}
}
