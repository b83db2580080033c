package com.jalronor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.model.LiveTvJobTest;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Remote control through ExternalService: a client binds the service and sends its transactions; the
 * info screen opens, its video is made a favourite and removed again, a playing video seeks (capped before its
 * end), the lists and the view type are read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ExternalServiceJobTest {
	static final String DESCRIPTOR = "com.jalronor.android.service.IExternalService";

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@After
	public void endActivities() {
		LiveTvJobTest.destroyBuilt();
	}

	static IBinder bind() {
		return Robolectric.buildService(ExternalService.class).create().get().onBind(new Intent(DESCRIPTOR));
	}

	/** Sends one transaction with int arguments (and a string when given) and returns the reply. */
	static Parcel call(IBinder binder, int code, Object... args) throws Exception {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken(DESCRIPTOR);
		for (Object arg : args) {
			if (arg instanceof String)
				data.writeString((String) arg);
			else
				data.writeInt((Integer) arg);
		}
		binder.transact(code, data, reply, 0);
		reply.setDataPosition(0);
		reply.readException();
		return reply;
	}

	/** The system's task list with this activity of the app on top. */
	static void topActivity(Class<?> cls) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		Context app = RuntimeEnvironment.getApplication();
		task.topActivity = new ComponentName(cls == null ? "com.other.app" : app.getPackageName(), cls == null ? "com.other.app.Main" : cls.getName());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
	}

	@Test
	public void aBoundClientOpensAVideoFavouritesItSeeksThePlayerAndReadsItsLists() throws Exception {
		Activity shown = LiveTvJobTest.startApp();
		IBinder binder = bind();

		// open video 1001: its info screen comes up; favourite it there, then delete the favourite
		call(binder, 1, 1001);
		shown = LiveTvJobTest.runUntil(shown, () -> false);
		assertEquals(WebVideoActivity.class, shown.getClass());
		assertEquals(1001, call(binder, 11).readInt());
		call(binder, 7, 1);
		shown = LiveTvJobTest.runUntil(shown, () -> MyFavorite.getFavoriteByWebVideoId(1001, VideoDataType.WebVideo) != null);
		assertNotNull(MyFavorite.getFavoriteByWebVideoId(1001, VideoDataType.WebVideo));
		call(binder, 33, 1001);
		assertNull(MyFavorite.getFavoriteByWebVideoId(1001, VideoDataType.WebVideo));

		// a video of 300 s plays; "seek to 60" lands at 60 s, a seek past the end at duration - 10 s
		PlayItem item = new PlayItem();
		item.title = "clip";
		item.addSource(new PlaySource("http://" + BackendServer.address() + "/media/clip.mp4?duration=300"));
		item.setSourceIndex(0);
		ObserverManager.getInstance().notify("notify_playactivity_begin", null, item);
		shown = LiveTvJobTest.runUntil(shown, () -> PlayerManager.getInstance() != null && PlayerManager.getInstance().getDuration() > 0);
		PlayerManager pm = PlayerManager.getInstance();
		assertEquals(300000, pm.getDuration());
		call(binder, 12, 60);
		LiveTvJobTest.runUntil(shown, () -> Math.abs(pm.getPosition() - 60000) < 1000);
		assertTrue("at " + pm.getPosition(), pm.getPosition() >= 60000 && pm.getPosition() < 63000);
		call(binder, 12, 1000);
		LiveTvJobTest.runUntil(shown, () -> Math.abs(pm.getPosition() - 290000) < 1000);
		assertTrue("at " + pm.getPosition(), pm.getPosition() >= 290000 && pm.getPosition() < 293000);

		// the lists of the playing item: one item (no play-list), no sites or definitions, the decoders and frame modes
		assertNull(call(binder, 24).createStringArrayList());
		assertNull(call(binder, 25).createStringArrayList());
		List<String> decoders = call(binder, 27).createStringArrayList();
		assertEquals(Arrays.asList(shown.getResources().getStringArray(com.jalronor.android.R.array.decodes)), decoders);
		assertEquals(3, call(binder, 28).createStringArrayList().size());
		topActivity(PlayerActivity.class);
		assertEquals(101, call(binder, 29).readInt());

		// pause, play, close the player
		call(binder, 15);
		LiveTvJobTest.runUntil(shown, () -> pm.paused);
		assertTrue(pm.paused);
		call(binder, 14);
		LiveTvJobTest.runUntil(shown, () -> !pm.paused);
		assertTrue(!pm.paused);
		call(binder, 23);
		assertTrue(shown.isFinishing());
	}

	@Test
	public void recordCodesOpenTheRecordListsAndDeleteAHistoryItem() throws Exception {
		IBinder binder = bind();
		// 3: the local records (-99), 4: the favourites (-98), each through LauncherActivity as the root
		for (int[] c : new int[][] { { 3, -99 }, { 4, -98 } }) {
			call(binder, c[0]);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(TileDataType.User.ordinal(), started.getIntExtra("type", -1));
			assertEquals(c[1], started.getIntExtra("value", 0));
			assertEquals(1, started.getIntExtra("isRoot", 0));
		}
		// 32: a history item is deleted
		WebPlayHistory.insertHistory(1002, "http://site/1002", 30, 600, 0, 1, 1002101, "第1集", "");
		assertNotNull(WebPlayHistory.getHistory(1002, false));
		call(binder, 32, 1002);
		assertNull(WebPlayHistory.getHistory(1002, false));
	}

	@Test
	public void viewTypeCodes() throws Exception {
		IBinder binder = bind();
		topActivity(WebVideoActivity.class);
		assertEquals(102, call(binder, 29).readInt());
		topActivity(null);
		assertEquals(-1, call(binder, 29).readInt());
	}
}
