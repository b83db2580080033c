package com.jalronor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.stubs.backend.BackendServer;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Steps the job tests share: the stand-in's settings, running the loopers until a condition holds. */
public final class JobSupport {
	private JobSupport() {
	}

	/**
	 * Starts the backend stand-in when it is not running and points the app at it; extra config
	 * values are given as key, value pairs. setting_version is set to the data's, so the setting
	 * answer keeps them.
	 */
	public static void pointAppAtBackend(String... config) throws Exception {
		forgetEarlierActivities();
		if (!BackendServer.isRunning())
			BackendServer.start(0);
		Application app = RuntimeEnvironment.getApplication();
		AppStartTest.pointAppAtBackend(app);
		android.content.SharedPreferences.Editor editor = app.getSharedPreferences("config", 0).edit();
		editor.putString("setting_version", "1");
		for (int i = 0; i + 1 < config.length; i += 2)
			editor.putString(config[i], config[i + 1]);
		editor.commit();
	}

	/**
	 * What a fresh process has: the activities of earlier tests in this sandbox stay in the app's
	 * static list (they are never destroyed) and would steer the launcher, and the app's toast would
	 * belong to an earlier test's application.
	 */
	static void forgetEarlierActivities() {
		synchronized (Utility.getContextList()) {
			Utility.getContextList().clear();
		}
		AppStartupHelper.toast = null;
	}

	/** Ends what the app's singletons keep running (image loader, plug-ins), so later tests start clean. */
	public static void endProcess() {
		ImageLoader.getInstance().release();
		PluginFactory.single().destroyAll();
	}

	/** The app's start (AppStartTest.startApp) against the backend stand-in, as a fresh process. */
	public static Activity startApp() throws Exception {
		forgetEarlierActivities();
		if (!BackendServer.isRunning())
			BackendServer.start(0);
		return AppStartTest.startApp();
	}

	/**
	 * Creates and starts the service that the app asked the host to start with startService (Robolectric
	 * keeps the Intent and creates no service), as the host would; earlier started services are passed over.
	 */
	public static <T extends Service> ServiceController<T> createStartedService(Class<T> c) {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;)
			if (c.getName().equals(i.getComponent().getClassName()))
				return Robolectric.buildService(c, i).create().startCommand(0, 1);
		throw new AssertionError(c.getSimpleName() + " was not started");
	}

	/** Runs the main looper (its clock moving with real time) until done holds; fails after 10 s. */
	public static void runUntil(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (done.call())
				return;
			Thread.sleep(25);
		}
		Assert.fail("timed out waiting for " + what);
	}

	/** Runs the main looper for about ms milliseconds. */
	public static void runFor(long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
	}

	/** The first view of that class under v, depth first. */
	public static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v))
			return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null)
					return t;
			}
		return null;
	}

	/** The remote's DOWN on a grid's last item, where the app's grids ask for the next page. */
	public static void downOnLastRow(GridView grid) {
		grid.setSelection(grid.getCount() - 1);
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
	}

	/** The text of the latest toast (the app's toasts are text views). */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView()).getText().toString();
	}

	/** An AsyncRequest that keeps what its callback was handed. */
	public static final class Answer implements AsyncRequest {
		public volatile boolean done;
		public volatile Object result;
		public volatile int error = -1;

		@Override
		public void RequestComplete(Object context, Object data) {
			result = data;
			done = true;
		}

		@Override
		public void RequestError(Object context, int errorId, String message) {
			error = errorId;
			done = true;
		}

		public Object await() throws Exception {
			runUntil("an answer", () -> done);
			Assert.assertEquals("error", -1, error);
			return result;
		}
	}
}
