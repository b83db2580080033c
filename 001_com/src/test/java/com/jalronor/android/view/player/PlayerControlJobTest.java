package com.jalronor.android.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.model.VideoDefinition;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalronor.android.R;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.job.PlayWebVideoJobTest;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.stubs.backend.BackendServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * With 长安夜话 ep. 1 playing on the stand-ins (PlayWebVideoJobTest's start), the actions
 * the remote and the player's menus send to PlayerController.onItemAction change the playback. The
 * hardware player (SystemPlayer) plays on Robolectric's MediaPlayer once the test, as the display
 * would, creates its surface; the software one (NativePlayer) on the native library's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayerControlJobTest {
	static final String STREAM = "http://media.hunantv.com/";
	static final WebVideoEpisode EPISODE = new WebVideoEpisode(2002, 20021, 2002101, 1, "长安夜话", null, "第1集", null);
	/** Streams that fail to open, and the one stream that breaks after a second, on the MediaPlayer. */
	final List<String> broken = new ArrayList<String>();
	String breaking;

	@BeforeClass
	public static void startBackend() throws Exception {
		BackendServer.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		BackendServer.stop();
	}

	@Before
	public void setUp() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(BackendServer.port()));
		PlayWebVideoJobTest.installPlayerLibs(RuntimeEnvironment.getApplication());
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
			if (breaking != null && source.equals(DataSource.toDataSource(breaking)))
				info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			return info;
		});
	}

	@After
	public void tearDown() {
		if (PlayWebVideoJobTest.shown instanceof PlayerActivity) {
			PlayWebVideoJobTest.shown.finish();
			PlayWebVideoJobTest.controller.pause().stop().destroy();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		PlayWebVideoJobTest.releaseApp();
	}

	/** Plays the episode from the app's start with the decoder asked for (0 hardware, 1 software). */
	static PlayerManager play(int decode) throws Exception {
		BaseSetting.setConfig("config_play_decode", String.valueOf(decode));
		PlayerManager pm = PlayWebVideoJobTest.openEpisode(EPISODE);
		until(pm, () -> pm.getPlayerState() == 2);
		return pm;
	}

	/** Runs the loopers, creating each new video surface as the display would, until done. */
	static void until(PlayerManager pm, BooleanSupplier done) throws Exception {
		List<SurfaceView> created = new ArrayList<SurfaceView>();
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			SurfaceView view = pm.getVideoSurface();
			if (view != null && !created.contains(view)) {
				created.add(view);
				SurfaceHolder holder = view.getHolder();
				for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(view).getFakeSurfaceHolder().getCallbacks()))
					callback.surfaceCreated(holder);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue("state " + pm.getPlayerState() + " " + (pm.player == null ? null : pm.player.getClass().getSimpleName()) + " " + (pm.getCurrentItem() == null ? null : pm.getCurrentItem().videoPath), done.getAsBoolean());
	}

	static boolean playing(PlayerManager pm, String urlStart) {
		return pm.getPlayerState() == 2 && pm.getCurrentItem() != null && pm.getCurrentItem().videoPath.startsWith(urlStart);
	}

	@Test
	public void eachControlChangesThePlayback() throws Exception {
		PlayerManager pm = play(1);
		PlayerController controller = ((PlayerActivity) PlayWebVideoJobTest.shown).getPlayerController();
		// the best definition of the first site that parses
		assertEquals(STREAM + "20021012_3.mp4", pm.getCurrentItem().videoPath);

		controller.onItemAction(1001, null);
		assertEquals(3, pm.getPlayerState());
		controller.onItemAction(1000, null);
		assertEquals(2, pm.getPlayerState());

		int before = pm.getPosition();
		controller.onItemAction(1003, null); // fast forward, a step of the duration
		until(pm, () -> pm.getPosition() >= before + 6000);

		controller.onItemAction(1038, VideoDefinition.VideoDefinition_SD);
		until(pm, () -> playing(pm, STREAM + "20021012_1.mp4"));
		controller.onItemAction(1039, "样片网");
		until(pm, () -> playing(pm, STREAM + "20021013_1.mp4"));

		assertTrue(pm.isSoftDecodePlayer());
		controller.onItemAction(1015, 0); // hardware decoder
		until(pm, () -> !pm.isSoftDecodePlayer() && playing(pm, STREAM + "20021013_1.mp4"));

		until(pm, () -> pm.getPlayList2().getPlayCount() == 8); // the collection's episodes are known
		controller.seekTo3(1); // next episode
		until(pm, () -> playing(pm, STREAM + "2002102"));
		assertEquals(2002102, ((com.jalronor.android.model.WebVideoPlayItem) pm.getCurrentItem()).getEpisodeId());
	}

	/** The remote's previous key on the second episode plays the first one again. */
	@Test
	public void thePreviousKeyPlaysThePreviousEpisode() throws Exception {
		PlayerManager pm = play(1);
		until(pm, () -> pm.getPlayList2().getPlayCount() == 8);
		((PlayerActivity) PlayWebVideoJobTest.shown).getPlayerController().seekTo3(1);
		until(pm, () -> playing(pm, STREAM + "2002102"));
		PlayWebVideoJobTest.shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		until(pm, () -> playing(pm, STREAM + "2002101"));
		assertEquals(2002101, ((WebVideoPlayItem) pm.getCurrentItem()).getEpisodeId());
	}

	/** The player's panel shows the item's title, position and duration, and hides after its delay. */
	@Test
	public void thePanelShowsTheItemAndHidesAfterItsDelay() throws Exception {
		PlayerManager pm = play(1);
		PlayerController controller = ((PlayerActivity) PlayWebVideoJobTest.shown).getPlayerController();
		PlayerPanelView panel = controller.panel;
		controller.onItemAction(1035, null); // the info key
		assertTrue(panel.isShowing());
		List<String> texts = new ArrayList<String>();
		collectTexts(panel, texts);
		assertTrue(texts.toString(), texts.contains(pm.getCurrentItem().getTitle()) && pm.getCurrentItem().getTitle().contains("长安夜话"));
		assertTrue(texts.toString(), texts.contains(PlayerProgressView.formatTime(controller.getCurrentPosition())));
		assertTrue(texts.toString(), texts.contains("10:00"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayerPanelView.HIDE_DELAY - 500));
		assertTrue(panel.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(panel.isShowing());
		assertEquals(View.GONE, panel.getVisibility());
	}

	/**
	 * Pausing hands the playing source's page on to a phone: on a touch screen (the
	 * player's screen opens in touch mode here) the download view, whose click offers the video app
	 * to install; on a TV a QR code over the player.
	 */
	@Test
	public void pausingOffersThePlayingPageToAPhone() throws Exception {
		PlayerManager pm = play(1);
		PlayerController controller = ((PlayerActivity) PlayWebVideoJobTest.shown).getPlayerController();
		PlayerInfoView info = controller.infoView;
		controller.onItemAction(1001, null);
		View download = info.findViewById(R.id.player_download_btn);
		assertEquals(View.VISIBLE, ((View) download.getParent()).getVisibility());
		download.performClick();
		until(pm, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("Video app", ((TextView) offer.findViewById(R.id.title)).getText().toString());
		offer.dismiss();

		controller.onItemAction(1000, null);
		controller.onItemAction(1039, "样片网"); // another site's source, on another page
		until(pm, () -> playing(pm, STREAM + "20021013_1.mp4"));
		Utility.fixIsTV(true); // as a screen that opens without touch mode sets it
		controller.onItemAction(1001, null);
		until(pm, () -> info.qrView != null && info.qrView.getVisibility() == View.VISIBLE);
		Bitmap qr = ((BitmapDrawable) ((ImageView) info.qrView.getChildAt(0)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		WebVideoPlayItem item = (WebVideoPlayItem) pm.getCurrentItem();
		assertEquals("http://" + AppConfig.getMobileDomain() + "/qrcode.aspx?title=" + Utility.encode(item.title) + "&page="
				+ Utility.encode("http://m.hunantv.com/play/2002101.html") + "&pos=" + pm.getPosition() + "&vid=2002&cid=20021&eid=2002101&mid=20021013", text);
		controller.onItemAction(1000, null);
		assertEquals(View.GONE, info.qrView.getVisibility());
	}

	static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	@Test
	public void seekingStaysWithinTheDuration() throws Exception {
		PlayerManager pm = play(1);
		PlayerController controller = ((PlayerActivity) PlayWebVideoJobTest.shown).getPlayerController();
		final List<Object> asked = new ArrayList<Object>();
		MRObserver progress = (key, data, sender) -> asked.add(sender);
		ObserverManager.getInstance().addObserver("notify_player_setprogress", progress);
		controller.onItemAction(1002, null); // back from the start
		pm.seek(598000);
		controller.onItemAction(1003, null); // forward near the end
		ObserverManager.getInstance().removeObserver(progress);
		assertEquals(0, asked.get(0));
		assertEquals(600000, asked.get(1));
	}

	@Test
	public void aHardwareDecoderThatCannotOpenFallsBackToSoftware() throws Exception {
		for (String s : new String[] { "20021012_1", "20021012_2", "20021012_3", "20021013_1" })
			ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM + s + ".mp4"), new IOException("no decoder"));
		PlayerManager pm = play(0);
		// error 804: the same stream again in the software player
		assertTrue(pm.isSoftDecodePlayer());
		assertEquals(STREAM + "20021012_3.mp4", pm.getCurrentItem().videoPath);
	}

	@Test
	public void aStreamThatBreaksSwitchesToAnotherSource() throws Exception {
		breaking = STREAM + "20021012_3.mp4";
		PlayerManager pm = play(0);
		assertEquals(breaking, pm.getCurrentItem().videoPath);
		// error 503 after a second: the next source plays, in the same decoder
		until(pm, () -> pm.getPlayerState() == 2 && !pm.getCurrentItem().videoPath.equals(breaking));
		assertFalse(pm.isSoftDecodePlayer());
		assertNotEquals(breaking, pm.getCurrentItem().videoPath);
	}

	@Test
	@Config(qualifiers = "w960dp-h720dp-land-mdpi")
	public void frameModesSizeTheVideo() throws Exception {
		PlayerManager pm = play(1);
		PlayerController controller = ((PlayerActivity) PlayWebVideoJobTest.shown).getPlayerController();
		int[][] sizes = { { 1, 1280, 720 }, { 2, 960, 540 }, { 3, 960, 720 } }; // original, fit, full (a 1280x720 video)
		for (int[] mode : sizes) {
			controller.onItemAction(1009, mode[0]);
			ViewGroup.LayoutParams params = pm.getVideoSurface().getLayoutParams();
			assertEquals("mode " + mode[0], mode[1] + "x" + mode[2], params.width + "x" + params.height);
		}
	}
}
