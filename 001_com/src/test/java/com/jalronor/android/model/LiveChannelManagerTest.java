package com.jalronor.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalronor.android.AppStartTest;
import com.jalronor.stubs.backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LiveChannelManager loads the backend's channel list and hands a channel's sources in priority order.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelManagerTest {
	ArrayList<?> sources;

	@After
	public void stopBackend() {
		BackendServer.stop();
	}

	static void run(int ms) throws Exception {
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	@Test
	public void channelsLoadAndASourceIsPickedByItsPriority() throws Exception {
		BackendServer.start(0, -1, null);
		AppStartTest.pointAppAtBackend(RuntimeEnvironment.getApplication());
		LiveChannelManager manager = LiveChannelManager.getInstance();
		for (int i = 0; i < 60 && manager.getLiveChannel("dragon") == null; i++)
			run(100);
		LiveChannel dragon = manager.getLiveChannel("dragon");
		assertNotNull(dragon);
		assertEquals(3, manager.getCategory().size());

		// the backend lists this channel's sources with priority 2 first
		manager.getLiveChannelSource(new LiveChannelSourceCallback("dragon", 0) {
			public void onCompleted(ArrayList list) {
				sources = list;
			}
		});
		for (int i = 0; i < 60 && sources == null; i++)
			run(100);
		assertEquals(2, sources.size());
		assertEquals(1, ((LiveChannelSource) sources.get(0)).priority);
		assertEquals(2, ((LiveChannelSource) sources.get(1)).priority);
	}
}
