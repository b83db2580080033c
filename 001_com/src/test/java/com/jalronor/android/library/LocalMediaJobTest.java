package com.jalronor.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.os.Looper;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.net.remote.ServerManager;
import com.jalronor.android.RefreshThread;
import com.jalronor.android.activity.Cocos2dRootActivity;
import com.jalronor.android.activity.LauncherActivity;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.LiveTvJobTest;
import com.jalronor.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Local media: two video files of the library get their media info from the native player's stand-in
 * once the engine asks for it, the content provider finds them by id; a key message sent to the LAN
 * remote-control server on 127.0.0.1 reaches the app (HOME returns to LauncherActivity), a malformed one is
 * ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LocalMediaJobTest {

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

	static File videoFile(File folder, String name) throws Exception {
		File file = new File(folder, name);
		OutputStream out = new FileOutputStream(file);
		out.write(new byte[4096]);
		out.close();
		return file;
	}

	@Test
	public void libraryVideosGetTheirMediaInfoAndARemoteHomeKeyReturnsToTheLauncher() throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Movies");
		folder.mkdirs();
		File a = videoFile(folder, "a.mp4");
		File b = videoFile(folder, "b.mkv");
		Activity shown = LiveTvJobTest.startApp();
		// the library's rows for the folder and its two files
		WebVideoDatabase.execSql("insert into VideoFolder(FileName) values (?)", new Object[] { folder.getPath() });
		WebVideoDatabase.execSql("insert into VideoFile(FileName, FileSize) values (?, ?)", new Object[] { a.getPath(), a.length() });
		WebVideoDatabase.execSql("insert into VideoFile(FileName, FileSize) values (?, ?)", new Object[] { b.getPath(), b.length() });
		VideoLibrary.invalidateVideos();

		// the engine asks for the media info to be refreshed
		((Cocos2dRootActivity) shown).SendMessage(Cocos2dRootActivity.TASK_REFRESHMEDIAINFOTHREAD);
		LiveTvJobTest.runUntil(shown, () -> MediaInfoStore.getNextItem(0) == null);
		VideoLibrary.invalidateVideos();
		ArrayList<FileItem> videos = VideoLibrary.getVideos();
		assertEquals(2, videos.size());
		for (FileItem video : videos) {
			assertEquals(video.FilePath, 600000, video.Duration);
			assertNotNull(video.MediaInfo);
			assertEquals(video.FilePath, BaseContentProvider.Default.getFilePathById(video.Id));
		}
		assertEquals(b.getPath(), videos.get(1).FilePath);
		FileItem folderRow = (FileItem) MediaInfoStore.loadFolders().get(0);
		assertEquals(2, folderRow.FileCount);

		// the TV's remote has been used (the app then knows it runs on a TV); a phone sends a malformed line, then the HOME key (released)
		// the server listens on its fixed port; another process on this machine may hold it for a while
		for (int i = 0; i < 120 && !ServerManager.Instance.isRunning(); i++) {
			Thread.sleep(1000);
			RefreshThread.instance.restartServer();
		}
		assertTrue("port " + ServerManager.PORT + " is taken", ServerManager.Instance.isRunning());
		shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		Socket socket = new Socket("127.0.0.1", ServerManager.PORT);
		OutputStream out = socket.getOutputStream();
		out.write("{not a message\n{\"type\":\"KeyEvent\",\"model\":\"phone\",\"data\":{\"code\":3,\"action\":1}}\n".getBytes("UTF-8"));
		out.flush();
		Intent started = null;
		for (int i = 0; i < 60 && started == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		socket.close();
		assertNotNull(started);
		assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
	}
}
