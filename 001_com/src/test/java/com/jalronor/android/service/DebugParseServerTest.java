package com.jalronor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.jalronor.android.CommonService;
import com.jalronor.android.JobSupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.jalronor.stubs.sites.VideoSites;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The debug parse server as the app runs it: with settings row 5022's config_enable_parse_service on, the
 * app's start sets the wake-up alarm of CommonService, which starts ParseServiceManager and stops it when it
 * ends. The server serves its debug page on its port, and its /api/ path hands a page to the parser plug-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DebugParseServerTest {
	private ServiceController<CommonService> service;

	@After
	public void tearDown() {
		if (service != null)
			service.destroy();
		JobSupport.endProcess();
	}

	/** The setting on, the app's start; the host fires the start's alarm (due 5 s after boot) and creates CommonService. */
	private void startAppWithServer() throws Exception {
		JobSupport.pointAppAtBackend("config_enable_parse_service", "true");
		JobSupport.startApp();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		service = JobSupport.createStartedService(CommonService.class);
	}

	@Test
	public void servesTheDebugPageAndTheParseApi() throws Exception {
		startAppWithServer();

		String page = get("/status?channel=5", 200);
		assertTrue(page, page.contains("<h1>Debug Server</h1>"));
		assertTrue(page, page.contains("<b>URI</b> = /status"));
		assertTrue(page, page.contains("<b>channel</b> = 5"));

		// the parse API answers with the parser's result; a page that is no http URL is error 5
		JSONObject answer = new JSONObject(get("/api/parse?url=ftp%3A%2F%2Fexample.com%2Fv", 200));
		assertEquals(5, answer.getInt("code"));
		assertEquals("ftp://example.com/v", answer.getString("src"));
		// without the page to parse there is nothing to answer
		assertEquals("Not Found", get("/api/parse", 404));
		// the server ends with CommonService
		service.destroy();
		service = null;
		assertThrows(java.net.ConnectException.class, () -> get("/status", 200));
	}

	/** A page of the video-site stand-in parsed through GET; a list of pages through POST ?list=1; a body that is no JSON is 404. */
	@Test
	public void parsesTheSitesPagesOneAndAsAList() throws Exception {
		startAppWithServer();
		VideoSites.start();
		VideoSites.proxySettings(true);
		try {
			String page = "http://v.ifeng.com/news/201512/guid01.shtml";
			JSONObject one = new JSONObject(get("/api/parse?url=" + URLEncoder.encode(page, "UTF-8"), 200));
			assertEquals(0, one.getInt("code"));
			assertEquals("http://ips.ifeng.example/video/guid01.mp4", one.getJSONArray("list").getJSONObject(0).getString("url"));

			String body = "{\"ctx\":7,\"urls\":[{\"url\":\"" + page + "\",\"ctx\":1},{\"url\":\"http://www.unknown-videos.example/play/1.html\",\"ctx\":2}]}";
			JSONObject list = new JSONObject(send("/api/parse?list=1", body, 200));
			assertEquals(7, list.getInt("ctx"));
			assertEquals(2, list.getJSONArray("urls").length());
			assertEquals(0, list.getJSONArray("urls").getJSONObject(0).getInt("code"));
			assertEquals(7, list.getJSONArray("urls").getJSONObject(1).getInt("code")); // no parser for that site
			assertEquals("Not Found", send("/api/parse?list=1", "{not json", 404));
		} finally {
			VideoSites.proxySettings(false);
			VideoSites.stop();
		}
	}

	private static String send(String path, String body, int status) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json");
		conn.getOutputStream().write(body.getBytes("UTF-8"));
		return read(conn, status);
	}

	private static String get(String path, int status) throws Exception {
		return read((HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection(), status);
	}

	private static String read(HttpURLConnection conn, int status) throws Exception {
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(20000);
		assertEquals(status, conn.getResponseCode());
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
