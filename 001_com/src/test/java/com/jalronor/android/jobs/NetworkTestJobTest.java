/*
 * Checks the network test screen, NetworkChecker and the IP info against a local backend server.
 * Each test first calls startBackend, which writes a changed copy of the server's bundled data to
 * a temp file and points the app at the server. The screen test clicks start, waits for the result
 * layout, compares the six result icons and then polls the server's logs for the uploaded dump.
 * The other tests call NetworkChecker and AppConfig directly. Every server started this way is
 * stopped once, after the class.
 */
package com.jalronor.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.AppStartTest;
import com.jalronor.android.R;
import com.jalronor.android.activity.NetworkTestActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.connectivity.NetworkChecker;
import com.jalronor.android.connectivity.StatusListener;
import com.jalronor.stubs.backend.BackendServer;
import com.jalronor.stubs.backend.LogEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The network test screen and its checks, and the IP info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class NetworkTestJobTest {
	static final int OK = 2130837673, FAILED = 2130837674; // the icons ImageStateUpdater sets

	/** The backend stand-in whose `setting` lists both plug-ins as installed, with the given check list. */
	static void startBackend(String... checklist) throws Exception {
		// The "\\A" delimiter makes Scanner return the whole stream as one token, so the full JSON
		// text is parsed.
		InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
		JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		data.put("plugins", new JSONArray("[{\"name\":\"video_parser\",\"version\":0,\"url\":\"-\"},{\"name\":\"P2P_Player\",\"version\":0,\"url\":\"-\"}]"));
		// Each path passed in becomes one string entry of the check list. No paths gives an empty
		// list.
		data.put("checklist", new JSONArray(checklist));
		File file = File.createTempFile("backend", ".json");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data.toString().getBytes("UTF-8"));
		out.close();
		// The property is read only while the server starts. It is cleared in finally, so a later
		// start gets the default data even if this start throws.
		System.setProperty("backend.data", file.getPath());
		try {
			BackendServer.start(0);
		} finally {
			System.clearProperty("backend.data");
		}
		Application app = RuntimeEnvironment.getApplication();
		AppStartTest.pointAppAtBackend(app);
		// Gives Utility the application as its context, for tests that call the checker without
		// any activity.
		Utility.setContext(app);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Test
	public void theChecksShowTheirStateAndAFailedRunIsDumped() throws Exception {
		startBackend("/tv20/tv-api/setting?sv=0", "/tv20/tv-api/tvnav?_tag=1");
		// the Intent that the settings value -95 builds (TransferRouter)
		Application app = RuntimeEnvironment.getApplication();
		NetworkTestActivity activity = Robolectric.buildActivity(NetworkTestActivity.class, new Intent(app, NetworkTestActivity.class)).setup().get();
		// Runs the work that setup posted to the main looper, so the start button is ready before
		// the click.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.start_test).performClick();
		View result = activity.findViewById(R.id.result_layout);
		// Waits up to 400 rounds. Each round sleeps 50 ms of real time for the checker's threads
		// and advances the main looper 50 ms so their posted UI updates run.
		for (int i = 0; i < 400 && result.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(View.VISIBLE, result.getVisibility());
		// local network, ip138, the ping of a public host, the ping of the server domain (no ping here),
		// the check list, the plug-ins through `setting`
		int[] expected = { OK, FAILED, FAILED, FAILED, OK, OK };
		// Matched by index to expected[], so check i is read from the i-th icon's drawable
		// resource id.
		int[] icons = { R.id.network_result_icon1, R.id.network_result_icon2, R.id.network_result_icon3,
				R.id.network_result_icon4, R.id.network_result_icon5, R.id.network_result_icon6 };
		for (int i = 0; i < 6; i++)
			assertEquals("check " + (i + 1), expected[i], shadowOf(((ImageView) activity.findViewById(icons[i])).getDrawable()).getCreatedFromResId());

		// the failed run's dump, with the device info, is saved and sent to the log host (which then has it)
		LogEntry dump = null;
		// Polls the server's logs for up to 100 rounds of 20 ms, taking the entry named
		// diagnosis_*.dmp.
		for (int i = 0; i < 100 && dump == null; i++, Thread.sleep(20))
			for (LogEntry e : BackendServer.logs())
				if (e.name.startsWith("diagnosis_") && e.name.endsWith(".dmp"))
					dump = e;
		String text = dump.bodyText();
		assertTrue(text, text.startsWith("version=") && text.contains("try to request http://1111.ip138.com/ic.asp"));
	}

	/** The checks run in order; an abort stops before the next one and publishes what there is, unfinished. */
	@Test
	public void checksRunInOrderAndStopOnAbort() throws Exception {
		startBackend();
		final List<Integer> titles = new ArrayList<Integer>();
		final List<Object[]> published = new ArrayList<Object[]>();
		final NetworkChecker checker = new NetworkChecker();
		checker.setListener(new StatusListener() {
			public void showTitle(int id) {
				// Locked because showTitle can be called from the checker's own thread.
				synchronized (titles) {
					titles.add(id);
				}
				// When the second title arrives, abort is called on a new thread. The checker
				// should then stop before the third check and publish once, unfinished.
				if (titles.size() == 2)
					new Thread(checker::abort).start();
			}

			public void showMessage(int id) {
			}

			public void log(String msg) {
			}

			public void publishResults(SparseBooleanArray results, boolean finished) {
				// Stores a clone, so the assertions see the results exactly as they were
				// published.
				published.add(new Object[] { results.clone(), finished });
			}
		});
		checker.start();
		// Gives the checker 300 ms of real time to reach the abort before the counts are read.
		Thread.sleep(300);
		assertEquals(2, titles.size());
		assertEquals(R.string.network_check_local_list, (int) titles.get(0));
		assertEquals(R.string.network_check_wifi, (int) titles.get(1));
		assertEquals(1, published.size());
		assertEquals(false, published.get(0)[1]);
		SparseBooleanArray results = (SparseBooleanArray) published.get(0)[0];
		assertTrue(results.get(R.string.network_check_local_list));
		assertFalse(results.get(R.string.network_check_wifi));
	}

	@Test
	public void aCheckListWithOneUnreachableUrlFails() throws Exception {
		startBackend("/tv20/tv-api/setting?sv=0");
		assertTrue(new NetworkChecker().checkMoliInterface());
		// A second server is started with three paths. One of them cannot be fetched, which makes
		// the whole check list fail.
		startBackend("/tv20/tv-api/setting?sv=0", "/no-such-page", "/tv20/tv-api/tvnav?_tag=1");
		assertFalse(new NetworkChecker().checkMoliInterface());
	}

	/** The IP info (the data plug-in's answer, else ipinfo_url's) becomes config_ipinfo "region,province,city,isp". */
	@Test
	public void ipInfoFieldsMapping() throws Exception {
		startBackend();
		AppConfig.refreshIpInfo();
		// Up to 100 rounds of 20 ms, idling the main looper each time, until config_ipinfo is set.
		for (int i = 0; i < 100 && AppConfig.getConfig("config_ipinfo") == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("中国,北京,北京,电信", AppConfig.getConfig("config_ipinfo"));
		// the live URLs carry the province (else the region) and the ISP
		assertEquals("Region=" + Utility.encodeURI("北京") + "&ISP=" + Utility.encodeURI("电信"), AppConfig.getIpInfoParams());
		// With the province empty, the parameters fall back to the region field, 中国.
		AppConfig.setConfig("config_ipinfo", "中国,,,电信");
		assertEquals("Region=" + Utility.encodeURI("中国") + "&ISP=" + Utility.encodeURI("电信"), AppConfig.getIpInfoParams());
	}
}
