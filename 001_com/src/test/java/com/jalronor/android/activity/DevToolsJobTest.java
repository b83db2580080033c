/*
 * Exercises developer screens against a backend server whose data file is extended before start:
 * the API test screen's endpoint reports, the file listing reached from a settings row together
 * with its upload, and the definition offer raised by a callback from the net-test app. waitFor
 * alternates short real sleeps with advancing the main looper, so both background threads and
 * posted main-thread work progress. It gives up after 300 rounds without failing, leaving the
 * assertions that follow to report. app() repoints the app at the server and sets Utility's
 * context before each test builds activities.
 */
package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartTest;
import com.jalronor.stubs.backend.BackendServer;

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

/** The API test screen, the file list, the definition suggestion (the parse server: DebugParseServerTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DevToolsJobTest {

	/** The backend stand-in with the API test screen's samples: video 11111 (collections 45066 and 9371 of 34 episodes, so episode 937134), topic 1, a plug-in. */
	@BeforeClass
	public static void startBackend() throws Exception {
		// Loads the bundled data file, appends the sample video, topic and plug-in, and writes the
		// result to a temporary file for the server to use.
		java.io.InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
		org.json.JSONObject data = new org.json.JSONObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
		data.getJSONArray("videos").put(new org.json.JSONObject("{\"id\":11111,\"title\":\"样例\",\"category\":2,\"area\":[\"中国\"],\"type\":[\"剧情\"],"
				+ "\"year\":2020,\"actors\":[501],\"directors\":[507],\"hot\":50,\"updated\":\"2024-01-01\",\"vd\":2,\"sites\":[0],\"intro\":\"样例\","
				+ "\"collections\":[{\"id\":45066,\"title\":\"第一季\",\"type\":1,\"content\":0,\"episodes\":2},{\"id\":9371,\"title\":\"第二季\",\"type\":1,\"content\":0,\"episodes\":34}]}"));
		data.getJSONArray("topics").put(new org.json.JSONObject("{\"id\":1,\"title\":\"样例专题\",\"type\":0,\"category\":1,\"tags\":[],\"items\":[{\"type\":0,\"vid\":1001}]}"));
		data.put("plugins", new org.json.JSONArray("[{\"name\":\"video_parser\",\"version\":0,\"url\":\"-\"}]"));
		java.io.File file = java.io.File.createTempFile("backend", ".json");
		java.nio.file.Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
		// The property is set only around the start call; finally clears it even if start throws.
		System.setProperty("backend.data", file.getPath());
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

	static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 300 rounds of 20 ms real sleep plus 100 ms of looper time, about 6 s real and 30
		// s of looper time.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static Application app() {
		Application app = RuntimeEnvironment.getApplication();
		AppStartTest.pointAppAtBackend(app);
		Utility.setContext(app);
		return app;
	}

	@Test
	public void apiTestScreenChecksEachEndpoint() throws Exception {
		// the Intent that the bind command "testapi" and settings row 5015 build
		final TestServerInterfaceActivity activity = Robolectric.buildActivity(TestServerInterfaceActivity.class,
				new Intent(app(), TestServerInterfaceActivity.class)).setup().get();
		waitFor(() -> {
			// The screen must hold at least 16 reports before any is inspected.
			if (activity.pendingRequests == null || activity.pendingRequests.size() < 16)
				return false;
			// a report's checks are stored just after it is marked done
			for (int i = 0; i < 16; i++) {
				DiagnosticReport r = (DiagnosticReport) activity.pendingRequests.get(i);
				if (!r.succeeded || r.errorLog == null && r.errorMessage == null)
					return false;
			}
			return true;
		});
		java.util.Map<String, DiagnosticReport> reports = new java.util.HashMap<String, DiagnosticReport>();
		for (Object o : activity.pendingRequests) {
			DiagnosticReport r = (DiagnosticReport) o;
			assertTrue(r.name, r.succeeded);
			reports.put(r.name, r);
		}
		// the stand-in's answers that have every field the checks ask for
		for (String name : new String[] { "Upgrade", "Navigation", "Web video list", "Video list", "Topics", "Search", "Web video info",
				"Plain list", "Web video items", "Collections", "URL parser" }) {
			// An empty list printed as "[]" means no missing-field or parse errors for that
			// endpoint.
			assertEquals(name, "[]", String.valueOf(reports.get(name).errorLog.get("erroriffo_jsonparamerror")));
			assertEquals(name, "[]", String.valueOf(reports.get(name).errorLog.get("erroriffo_jsonparsererror")));
		}
		// the light channel list's channels come without their sources (liveSourceId, url): listed by index
		assertTrue(String.valueOf(reports.get("Live channels").errorLog.get("erroriffo_jsonparamerror")).contains("index0"));
	}

	/** Six quick OK presses on a settings row open the file list; it lists the data folder with sizes and uploads the listing. */
	@Test
	public void fileListFromTheSettingsAndItsUpload() throws Exception {
		Application app = app();
		// 2048 zero bytes appear in the listing as 2.05 kB, that is 2048 / 1000 rounded to two
		// places.
		java.io.File data = new java.io.File(com.jalronor.android.config.AppConfig.getAppDataPath(), "probe.bin");
		java.io.FileOutputStream out = new java.io.FileOutputStream(data);
		out.write(new byte[2048]);
		out.close();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
		waitFor(() -> settings.listView.getItemCount() > 0);
		android.view.View decor = settings.getWindow().getDecorView();
		// Measuring and laying out the window at 1280 by 2000 makes the list create its row views,
		// so getChildAt below finds a row.
		decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1280, 2000);
		// the frame row (its second row): six presses step its three options round to where they were
		com.jalronor.android.view.FunctionItemView row = (com.jalronor.android.view.FunctionItemView) settings.listView.listView.getChildAt(2);
		android.view.KeyEvent ok = new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		for (int i = 0; i < 6; i++)
			row.onKeyUp(android.view.KeyEvent.KEYCODE_DPAD_CENTER, ok);
		// Advances the looper 2100 ms so any delayed start of the file list runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ListFilesActivity.class.getName(), next.getComponent().getClassName());

		final ListFilesActivity files = Robolectric.buildActivity(ListFilesActivity.class, next).setup().get();
		// The action button becomes enabled once the listing is filled.
		waitFor(() -> files.actionButton.isEnabled());
		java.util.List<String> lines = new java.util.ArrayList<String>();
		for (int i = 0; i < files.fileAdapter.getCount(); i++)
			lines.add((String) files.fileAdapter.getItem(i));
		assertTrue(lines.toString(), lines.contains("/data/probe.bin ( 2.05 kB ) "));
		assertTrue(files.titleText.getText().toString().startsWith("Total: "));

		files.actionButton.performClick();
		// A one-element array lets the lambda store the match while staying effectively final.
		com.jalronor.stubs.backend.LogEntry[] sent = new com.jalronor.stubs.backend.LogEntry[1];
		waitFor(() -> {
			for (com.jalronor.stubs.backend.LogEntry e : BackendServer.logs())
				if (e.name.startsWith("listfiles_"))
					sent[0] = e;
			return sent[0] != null;
		});
		assertTrue(sent[0].bodyText(), sent[0].bodyText().contains("/data/probe.bin ( 2.05 kB ) "));
	}

	/** The net-test app's definition: offered when it differs from the setting, set on OK; nothing when equal. */
	@Test
	public void definitionSuggestion() throws Exception {
		Application app = app();
		Robolectric.buildActivity(SettingActivity.class).setup(); // the screen the app shows
		// The callback claims to come from the net-test app with an HD result and a speed of 2.5.
		Intent fromNetTest = new Intent(app, CallbackActivity.class).putExtra("app", "MoliNetTest").putExtra("vd", "HD").putExtra("speed", 2.5);
		// The callback activity finishes itself immediately after handling the extras.
		assertTrue(Robolectric.buildActivity(CallbackActivity.class, fromNetTest).setup().get().isFinishing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(com.jalronor.android.R.integer.DialogButton1).performClick();
		int hd = com.belnovio.android.model.VideoDefinition.VideoDefinition_HD.ordinal();
		// The accepted definition is stored as the ordinal of VideoDefinition_HD.
		assertEquals(hd, com.jalronor.android.config.AppConfig.getConfigInt("config_videodefinition", -1));

		// The same callback again, now with the setting equal to the offer, shows no new dialog,
		// so the latest dialog is still the first.
		Robolectric.buildActivity(CallbackActivity.class, fromNetTest).setup();
		assertEquals(offer, ShadowDialog.getLatestDialog());
	}
}
