/*
 * Tests CrashHandler as it is installed with a CrashDialogCallback. init makes the singleton the
 * thread default handler, and tearDown restores whichever handler was there before. One test calls
 * the private log-collecting step by reflection. Another checks that a null throwable goes to the
 * previous default handler. The last clicks the dialog's two listeners and captures the upload
 * POST on a local HttpServer.
 */
package com.belnovio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The crash handler as the root activity installs it: a crash's log goes to the activity's
 * callback (which keeps it for the next start), and the crash dialog's upload button posts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
	/**
	 * init replaces the default handler for the whole process, so this keeps the old one for
	 * tearDown to put back.
	 */
	private Thread.UncaughtExceptionHandler previous;

	/** The root activity's part: keeps the crash state and shows the dialog's buttons. */
	static class Callback implements CrashDialogCallback {
		/**
		 * uploadUrl is read by the handler; log and hasException are written through setException.
		 */
		String uploadUrl, log;
		boolean hasException;
		View.OnClickListener upload, dismiss;

		/**
		 * Keeps the listeners so the test can click them without any real dialog.
		 */
		public void showExceptionDialog(View.OnClickListener upload, View.OnClickListener dismiss) {
			this.upload = upload;
			this.dismiss = dismiss;
		}

		public String getUploadLogUrl() {
			return uploadUrl;
		}

		public void setException(boolean hasException, String msg) {
			this.hasException = hasException;
			this.log = msg;
		}

		public String getToastString() {
			return "crashed";
		}
	}

	@Before
	public void setUp() {
		Utility.setContext(RuntimeEnvironment.getApplication());
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(previous);
	}

	@Test
	public void crashWritesItsLog() throws Exception {
		Callback callback = new Callback();
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), callback);
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// uncaughtException writes the log through this step and then ends the process
		// (System.exit), which a test cannot run, so the step is called directly
		Method collect = CrashHandler.class.getDeclaredMethod("collectCrashDeviceInfo", Context.class, Throwable.class);
		collect.setAccessible(true);
		// The exception's cause is built in on purpose: the asserts below expect the log to hold
		// both the outer and the cause line.
		assertEquals(Boolean.TRUE, collect.invoke(CrashHandler.getInstance(), RuntimeEnvironment.getApplication(),
				new IllegalStateException("outer failure", new RuntimeException("root cause"))));
		assertTrue(callback.hasException);
		assertTrue(callback.log.contains("versionCode=1\n"));
		// Besides the exception, the log holds key=value lines, such as versionCode and MODEL,
		// each ending in a newline.
		assertTrue(callback.log.contains("MODEL="));
		assertTrue(callback.log.contains("IllegalStateException: outer failure"));
		assertTrue(callback.log.contains("RuntimeException: root cause"));
	}

	@Test
	public void withoutAnExceptionThePreviousHandlerDecides() {
		boolean[] called = { false };
		// Installed before init, so init sees this lambda as the previous handler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> called[0] = true);
		Callback callback = new Callback();
		CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), callback);
		// A null throwable is handed on, so setException is never called with true.
		CrashHandler.getInstance().uncaughtException(Thread.currentThread(), null);
		assertTrue(called[0]);
		assertFalse(callback.hasException);
	}

	@Test
	public void crashDialogUploadsTheLogOrDismissesIt() throws Exception {
		String[] posted = { null };
		CountDownLatch received = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/crash", ex -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = ex.getRequestBody()) {
				// Reads the whole request body before the reply is sent.
				in.transferTo(body);
			}
			// Records the method and the raw form body, such as "POST l=" followed by the encoded
			// log.
			posted[0] = ex.getRequestMethod() + " " + body.toString("UTF-8");
			ex.sendResponseHeaders(200, -1);
			ex.close();
			received.countDown();
		});
		server.start();
		try {
			Callback callback = new Callback();
			callback.uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
			// Preset to true so that each click's reset to false is visible.
			callback.hasException = true;
			CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), callback);
			// The "&", newline and tab must be URL-encoded, and decoding has to give back this
			// exact text.
			String log = "java.lang.IllegalStateException: a & b\n\tat X.y(X.java:1)";

			CrashHandler.getInstance().showCrashDialog(log, RuntimeEnvironment.getApplication());
			assertNotNull(callback.dismiss);
			callback.dismiss.onClick(null);
			assertFalse(callback.hasException);

			callback.hasException = true;
			// Re-armed, because the dismiss click above cleared the state.
			CrashHandler.getInstance().showCrashDialog(log, RuntimeEnvironment.getApplication());
			callback.upload.onClick(null);
			assertFalse(callback.hasException);
			// The POST arrives on the server's thread, so the test waits on the latch.
			assertTrue(received.await(10, TimeUnit.SECONDS));
			assertTrue(posted[0].startsWith("POST l="));
			// The body is "l=" followed by the URL-encoded log.
			assertEquals(log, URLDecoder.decode(posted[0].substring("POST l=".length()), "UTF-8"));
		} finally {
			server.stop(0);
		}
	}
}
