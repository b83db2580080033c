/*
 * Drives `AccountBindAcitvity` against `BackendServer`, with the bind check interval set to 200
 * ms. `phone` calls backend paths as the phone side does, opening a URL to
 * `BackendServer.address()` and reading the whole body. `runUntil` idles and sleeps until a
 * condition holds, for at most 200 rounds. `bind` waits for the code, sends a setting command
 * through the phone side and waits until it is applied, which is when the screen counts as bound.
 * The tests then cover commands, the countdown, an unreachable service and disconnecting on back.
 */
package com.jalronor.android.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.jalronor.android.AppStartTest;
import com.jalronor.android.R;
import com.jalronor.android.activity.AccountBindAcitvity;
import com.jalronor.android.activity.WebVideoInfoActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** Binding the TV to a phone (AccountBindAcitvity, opened by value -86). */
@RunWith(RobolectricTestRunner.class)
public class AccountBindJobTest {
	interface Check { boolean ok() throws Exception; }

	Application app;
	/**
	 * Set by `open`; `closeActivity` destroys it, so each test must call `open`.
	 */
	ActivityController<AccountBindAcitvity> controller;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Before
	public void pointApp() {
		app = RuntimeEnvironment.getApplication();
		AppStartTest.pointAppAtBackend(app);
		// A short check interval keeps the waits in `runUntil` short.
		AppConfig.setConfig("config_accountbind_check_interval", "200");
	}

	@After
	public void closeActivity() {
		// the app keeps its activities in a static list that outlives a test
		controller.pause().stop().destroy();
	}

	/** What the phone sends to the stand-in. */
	static String phone(String pathAndQuery) throws Exception {
		InputStream in = new URL("http://" + BackendServer.address() + pathAndQuery).openStream();
		// With the `\A` delimiter, `next()` returns the whole body as one token.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	static boolean runUntil(Check check) throws Exception {
		// 200 rounds of 50 ms looper time and a 25 ms sleep, checking once after each idle.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (check.ok()) return true;
			Thread.sleep(25);
		}
		return false;
	}

	AccountBindAcitvity open() {
		controller = Robolectric.buildActivity(AccountBindAcitvity.class, new Intent(app, AccountBindAcitvity.class)).setup();
		return controller.get();
	}

	static String text(AccountBindAcitvity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	/** Shows the code; once the phone binds (the connect answered 106 before), its commands are carried out. */
	String bind(final AccountBindAcitvity activity) throws Exception {
		// The title shows the code once it arrives; until then it is empty.
		assertTrue(runUntil(() -> text(activity, R.id.textview_viewtitle).length() > 0));
		String code = text(activity, R.id.textview_viewtitle);
		assertTrue(text(activity, R.id.textview_accountbind_address).endsWith(BackendServer.address()));
		// Real time passes with the activity still unbound, which the next line checks.
		Thread.sleep(300);
		assertTrue(!activity.isBinded());
		// The command sets config key bindtest to "v" plus the code, so seeing that value shows
		// both that the code matched and that the command ran.
		phone("/phone/bind?code=" + code + "&cmd=setting&arg=bindtest,v" + code);
		assertTrue(runUntil(() -> ("v" + code).equals(AppConfig.getConfig("bindtest"))));
		assertTrue(activity.isBinded());
		return code;
	}

	@Test
	public void thePhoneBindsSyncsChannelsAndSendsCommands() throws Exception {
		AccountBindAcitvity activity = open();
		String code = bind(activity);
		// A non-empty channel file shows that the channel sync ran after binding.
		assertTrue(runUntil(() -> new File(LiveChannelManager.getUserDataFilePath()).length() > 0));
		// the channels are synced (status 0) and later polls answer 102; a command still arrives with them
		Thread.sleep(500);
		phone("/phone/bind?code=" + code + "&cmd=videoinfo&arg=1001");
		final Intent[] started = new Intent[1];
		// The assignment inside the lambda keeps the matching intent for the extra check; other
		// started activities are consumed along the way.
		assertTrue(runUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
				&& WebVideoInfoActivity.class.getName().equals(started[0].getComponent().getClassName())));
		assertEquals(1001, started[0].getIntExtra("webVideoId", 0));
	}

	@Test
	public void theCountdownExpiresAndTheCodeIsFetchedAgain() throws Exception {
		// An expire time of 3; the message formatted first with 1 and then with 2 shows the code
		// being fetched a second time.
		AppConfig.setConfig("config_accountbind_check_expiretime", "3");
		final AccountBindAcitvity activity = open();
		final String one = app.getString(0x7f0a00f6, 1), two = app.getString(0x7f0a00f6, 2);
		assertTrue(runUntil(() -> one.equals(text(activity, R.id.textview_accountbind_message))));
		assertTrue(runUntil(() -> two.equals(text(activity, R.id.textview_accountbind_message))));
	}

	@Test
	public void withoutTheServiceTheScreenClosesWithItsToast() throws Exception {
		// Port 1 on the loopback address, where nothing is expected to listen, so the service
		// request fails.
		AppConfig.setConfig("userdomain", "127.0.0.1:1");
		final AccountBindAcitvity activity = open();
		assertTrue(runUntil(activity::isFinishing));
		shadowOf(Looper.getMainLooper()).idle();
		TextView toast = (TextView) ShadowToast.getLatestToast().getView();
		assertEquals(app.getString(R.string.user_message_error), toast.getText().toString());
	}

	@Test
	public void backWhileBoundOffersToDisconnect() throws Exception {
		AccountBindAcitvity activity = open();
		String code = bind(activity);
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(!activity.isFinishing());
		// the dialog's alt button disconnects (action=2): the stand-in drops the code
		Button alt = findButton(dialog, app.getString(2131361800));
		alt.performClick();
		assertTrue(activity.isFinishing());
		assertTrue(!activity.isBinded());
		// Polled until the backend answers 404 for the dropped code.
		assertTrue(runUntil(() -> phone("/phone/bind?code=" + code).contains("404")));
	}

	/**
	 * Breadth-first walk from the dialog's decor view; returns the first `Button` whose text
	 * equals `label`, else fails.
	 */
	static Button findButton(Dialog dialog, String label) {
		java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
		views.add(dialog.getWindow().getDecorView());
		while (!views.isEmpty()) {
			android.view.View v = views.poll();
			if (v instanceof Button && label.contentEquals(((Button) v).getText())) return (Button) v;
			if (v instanceof android.view.ViewGroup)
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
					views.add(((android.view.ViewGroup) v).getChildAt(i));
		}
		throw new AssertionError("no button " + label);
	}
}
