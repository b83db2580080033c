/*
 * Starts a local HttpServer on a free port before each test, serving fixed answers on five paths,
 * and drives WebRequest.queue and HttpRequest.downloadFile against it. A queued request answers on
 * another thread and reports once to a Report, whose latch lets the test thread wait for that
 * report. The hits counter is shared by the server's handler threads and the assertions; JUnit
 * builds a new instance for each test, so it starts at zero every time.
 */
package com.belnovio.android.net.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnovio.android.util.Utility;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WebRequest's retries and what it reports to its AsyncRequest; HttpRequest's file downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebRequestTest {
	private HttpServer server;
	private String base;
	/**
	 * Counts requests that reach /flaky and /down; /flaky answers 500 only on the hit that brings
	 * this to 1.
	 */
	private final AtomicInteger hits = new AtomicInteger();

	/** Records the one report a request makes. */
	static class Report implements AsyncRequest {
		/**
		 * Count of one: the first report releases await, and any later report would go unseen by
		 * the test.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		Object context, result;
		/**
		 * Stays -1 unless RequestError ran, so a test can assert that no error was reported.
		 */
		int errorId = -1;

		public void RequestComplete(Object context, Object result) {
			this.context = context;
			this.result = result;
			done.countDown();
		}

		public void RequestError(Object context, int errorId, String errorMsg) {
			this.context = context;
			this.errorId = errorId;
			done.countDown();
		}

		Report await() throws InterruptedException {
			// Fails instead of hanging when no report arrives within 10 seconds; returning this
			// lets a test read the fields in the same expression.
			assertTrue(done.await(10, TimeUnit.SECONDS));
			return this;
		}
	}

	@Before
	public void setUp() throws Exception {
		Utility.setContext(RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port; base is built from the port actually bound once
		// the server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// the first hit fails with 500, later ones answer "ok"
		server.createContext("/flaky", ex -> reply(ex, hits.incrementAndGet() == 1 ? 500 : 200, "ok"));
		server.createContext("/down", ex -> {
			hits.incrementAndGet();
			reply(ex, 500, "no");
		});
		// An empty body is sent with length -1, so the response carries no body at all.
		server.createContext("/empty", ex -> reply(ex, 200, ""));
		server.createContext("/labelled", ex -> {
			ex.getResponseHeaders().add("time-label", "20150101");
			ex.getResponseHeaders().add("outof-date", "true");
			reply(ex, 200, "{}");
		});
		// A null body is sent with length 0, which HttpServer sends chunked, so the client gets no
		// Content-Length.
		server.createContext("/chunked", ex -> reply(ex, 200, null));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** body null: sent without Content-Length. */
	private static void reply(com.sun.net.httpserver.HttpExchange ex, int code, String body) throws java.io.IOException {
		byte[] data = (body == null ? "chunked body" : body).getBytes("UTF-8");
		// The length argument for the three cases: null gives 0 (chunked), "" gives -1 (no body),
		// "ok" gives 2.
		ex.sendResponseHeaders(code, body == null ? 0 : data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	@Test
	public void failedAttemptIsRetriedOnceAndTheAnswerReported() throws Exception {
		Report report = new Report();
		new WebRequest("test").queue(base + "/flaky", report, "ctx");
		report.await();
		// Two hits: the first got 500, and the single retry got "ok".
		assertEquals(2, hits.get());
		assertEquals("ctx", report.context);
		assertArrayEquals("ok".getBytes("UTF-8"), (byte[]) report.result);
	}

	@Test
	public void withoutRetriesAFailureIsReportedAsAnError() throws Exception {
		Report report = new Report();
		// The trailing 0 asks for no retries, so /down is hit exactly once.
		new WebRequest("test").queue(base + "/down", report, Integer.valueOf(7), 0);
		report.await();
		assertEquals(1, hits.get());
		assertEquals(Integer.valueOf(7), report.context);
		assertEquals(WebRequest.SOCKETTIOEXCEPTIONID, report.errorId);
	}

	@Test
	public void emptyBodyCompletesWithNullAndServerLabelsWrapTheBody() throws Exception {
		Report empty = new Report();
		new WebRequest("test").queue(base + "/empty", empty, "e");
		assertNull(empty.await().result);
		// Still -1, so the empty body ended as a completion with a null result, not as an error.
		assertEquals(-1, empty.errorId);

		Report labelled = new Report();
		new WebRequest("test").queue(base + "/labelled", labelled, "l");
		// Because /labelled sends the time-label and outof-date headers, the result is a
		// WebResponseData carrying them, with the raw body bytes in _data.
		WebResponseData data = (WebResponseData) labelled.await().result;
		assertEquals("20150101", data._timeLabel);
		assertTrue(data._outofDate);
		assertArrayEquals("{}".getBytes("UTF-8"), (byte[]) data._data);
	}

	@Test
	public void downloadFileSucceedsOnlyWithTheWholeBody() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File ok = new File(dir, "ok.txt");
		assertTrue(HttpRequest.downloadFile(base + "/labelled", ok.getPath()));
		assertEquals("{}", new String(Files.readAllBytes(ok.toPath()), "UTF-8"));
		// an error status or a body of unknown length is a failed download
		assertFalse(HttpRequest.downloadFile(base + "/down", new File(dir, "down.txt").getPath()));
		assertFalse(HttpRequest.downloadFile(base + "/chunked", new File(dir, "chunked.txt").getPath()));
	}

	@Test
	public void downloadThreadReportsProgressAndCompletionOrError() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "flaky.txt");
		final int[] percent = { -1 };
		final long[] completed = { -1 };
		final Exception[] error = { null };
		HttpRequest.OnDownloadProgress progress = new HttpRequest.OnDownloadProgress() {
			public void onCompleted(long readLength) {
				completed[0] = readLength;
			}

			public void onError(Exception e) {
				error[0] = e;
			}

			public void onProgressChanged(int p, float speed) {
				percent[0] = p;
			}
		};
		// Setting 1 makes the next /flaky hit the second one, so it answers 200 at once.
		hits.set(1); // past the first failure
		// This downloadFile overload returns a thread; join waits up to 10 seconds for it to
		// finish.
		HttpRequest.downloadFile(base + "/flaky", file.getPath(), false, progress).join(10000);
		assertEquals(100, percent[0]);
		// 2 is the byte length of "ok".
		assertEquals(2, completed[0]);
		assertEquals("ok", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertNull(error[0]);

		// Reset so the next assertion shows onCompleted was not called for the chunked body;
		// error[0] is still null from the run above, so only onError can set it.
		completed[0] = -1;
		HttpRequest.downloadFile(base + "/chunked", file.getPath(), false, progress).join(10000);
		assertEquals(-1, completed[0]);
		assertTrue(error[0] != null);
	}
}
