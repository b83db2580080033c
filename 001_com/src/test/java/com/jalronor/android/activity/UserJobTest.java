/*
 * Runs the user screen against `BackendServer`, which the app is pointed at before each test.
 * `runUntil` alternates idling the main looper with real sleeps until a `Check` holds. `push`
 * hands a JSON message to `PushAgent`'s dispatcher as if it had arrived as a push. The login test
 * follows the QR code, completing the login, a pushed message and logout. The other tests feed
 * poll answers to `RequestComplete` and check that pushed launches are debounced. The activity
 * opened is kept in `controller` and destroyed after each test.
 */
package com.jalronor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.jalronor.android.view.UserMessageListView;
import android.widget.TextView;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.AppStartTest;
import com.jalronor.android.R;
import com.jalronor.android.adapter.UserMessageAdapter;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.UserMessage;
import com.jalronor.stubs.backend.BackendServer;
import com.umeng.message.PushAgent;
import com.umeng.message.a.a_2;

import org.json.JSONObject;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The user screen, QR login, messages, logout and pushed operations. */
@RunWith(RobolectricTestRunner.class)
public class UserJobTest {
	/**
	 * Condition polled by `runUntil`; an exception thrown from it ends the test.
	 */
	interface Check { boolean ok() throws Exception; }

	Application app;
	ActivityController<UserActivity> controller;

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
	}

	@After
	public void closeActivity() {
		if (controller != null) controller.pause().stop().destroy();
	}

	/**
	 * Up to `ms / 50` rounds of 50 ms looper time plus a 25 ms sleep, checking after each idle;
	 * 5000 ms gives 100 rounds, and the result is false once the rounds run out.
	 */
	static boolean runUntil(Check check, int ms) throws Exception {
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (check.ok()) return true;
			Thread.sleep(25);
		}
		return false;
	}

	static String text(UserActivity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		// An empty string when the view is absent, so a check fails rather than throws.
		return view == null ? "" : view.getText().toString();
	}

	static void push(Application app, String json) throws Exception {
		// Asserts that the dispatcher accepted the message.
		assertTrue(PushAgent.getInstance(app).dispatchMessage(new a_2(new JSONObject(json))));
	}

	UserActivity openUntilQrShown() throws Exception {
		controller = Robolectric.buildActivity(UserActivity.class, new Intent(app, UserActivity.class)).setup();
		final UserActivity activity = controller.get();
		// The screen counts as ready once its name text shows the newest pending login code on the
		// backend.
		assertTrue(runUntil(() -> showsNewestQrCode(activity), 5000));
		return activity;
	}

	static boolean showsNewestQrCode(UserActivity activity) {
		List<String> codes = BackendServer.pendingLogins();
		// Only the last code counts, so an older code still on screen does not satisfy the check.
		return !codes.isEmpty() && text(activity, R.id.txt_name).equals(codes.get(codes.size() - 1));
	}

	@Test
	public void theQrLoginShowsTheUserAndPushedMessages() throws Exception {
		final List<Object> loginStates = new ArrayList<Object>();
		// Records each login-state notification's data: true is expected on login, false on
		// logout.
		ObserverManager.getInstance().addObserver("notify_user_login_state", new MRObserver() {
			public void notify(String name, Object object, Object userData) { loginStates.add(userData); }
		});
		final UserActivity activity = openUntilQrShown();
		assertTrue(runUntil(() -> activity.avatarView.getDrawable() != null, 5000));
		// `completeLogin` finishes the pending login on the backend; the screen only learns of it
		// by polling, hence the longer 12 s wait below.
		assertTrue(BackendServer.completeLogin());
		assertTrue(runUntil(() -> "小明".equals(text(activity, R.id.txt_status)), 12000));
		assertEquals("[true]", loginStates.toString());
		// the user's head image is fetched and shown
		assertTrue(runUntil(() -> activity.headImageView.getVisibility() == View.VISIBLE, 5000));

		// a pushed message shows unread; opening it marks it read and its confirm runs its operation
		push(app, "{\"operation\":6,\"MsgId\":\"m1\",\"Title\":\"Hello\",\"Behavior\":{\"operation\":3,\"tag\":5004,\"value\":3}}");
		final UserMessageListView list = (UserMessageListView) activity.findViewById(R.id.list_message);
		assertTrue(runUntil(() -> list.getAdapter().getCount() == 1, 3000));
		UserMessage message = (UserMessage) list.getAdapter().getItem(0);
		assertEquals("Hello", message.getTitle());
		assertEquals(UserMessage.MessageState.UNREAD, message.getMsgState());
		list.listView.performItemClick(null, 0, 0);
		// Read straight after the click with no idling, so the read state is stored synchronously.
		assertEquals(UserMessage.MessageState.READ, UserMessage.ObtainAllUserMessageFromDb().get(0).getMsgState());
		ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_confirm).performClick();
		// Confirming runs the message's behaviour, operation 3 with tag 5004 and value 3, which
		// sets `config_frame` to 3.
		assertEquals("3", AppConfig.getConfig("config_frame"));

		// The same operation pushed on its own sets `config_frame` to 2.
		push(app, "{\"operation\":3,\"tag\":5004,\"value\":2}");
		assertTrue(runUntil(() -> "2".equals(AppConfig.getConfig("config_frame")), 3000));

		// logout: the QR code of a new login shows again
		activity.findViewById(R.id.logout_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_yes).performClick();
		assertTrue(runUntil(() -> loginStates.contains(Boolean.FALSE) && showsNewestQrCode(activity), 5000));
		assertEquals(app.getString(2131362180), text(activity, R.id.txt_status));
	}

	@Test
	public void thePollsStatusFetchesANewCodeOrCancels() throws Exception {
		final UserActivity activity = openUntilQrShown();
		final String first = text(activity, R.id.txt_name);
		// The test treats a pending `hideLoadingTask` on the activity's handler as the sign that
		// polling is running.
		assertTrue(activity.handler.hasCallbacks(activity.hideLoadingTask));
		// 1 (waiting) changes nothing; 100 fetches a new QR code
		activity.RequestComplete(1001, "{\"status\":1}");
		activity.RequestComplete(1001, "{\"status\":100}");
		assertTrue(runUntil(() -> !first.equals(text(activity, R.id.txt_name)), 5000));
		// above 100 the polling stops
		activity.RequestComplete(1001, "{\"status\":101}");
		// `idle` runs only what is due now, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!activity.handler.hasCallbacks(activity.hideLoadingTask));
	}

	@Test
	public void pushedTileLaunchesAreDebounced() throws Exception {
		// Two launches pushed 1 s apart: nothing starts within 2 s of the second, exactly one
		// starts by 2.6 s, and it carries the later value 102.
		push(app, "{\"operation\":2,\"type\":1,\"value\":\"101\"}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		push(app, "{\"operation\":2,\"type\":1,\"value\":\"102\"}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("102", launch.getStringExtra("value"));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
