package com.belnovio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belnovio.android.common.AppType;
import com.jalronor.android.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * ImageLoader as the list adapters use it: a missing image is downloaded into its local file and
 * shown in the view tagged url + index; later requests for that url are served from the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
	// a 3 x 2 PNG
	private static final byte[] PNG = Base64.decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==", 0);

	@Test
	public void imageIsDownloadedOnceIntoItsCacheFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Utility.setContext(app);
		Utility.setAppType(AppType.JalroNor);
		AtomicInteger hits = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/icon.png", ex -> {
			hits.incrementAndGet();
			// URLConnection.getContent gives a stream for this type on Android and the JVM alike
			// (the JVM would hand an image type to its AWT image decoder)
			ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
			ex.sendResponseHeaders(200, PNG.length);
			try (OutputStream body = ex.getResponseBody()) {
				body.write(PNG);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
		File cached = new File(app.getCacheDir(), "icon.png");
		FrameLayout root = new FrameLayout(app);
		ImageView first = new ImageView(app), second = new ImageView(app);
		first.setTag(url + 3);
		second.setTag(url + 4);
		root.addView(first);
		root.addView(second);
		ImageLoader loader = ImageLoader.getInstance();
		loader.start();
		try {
			loader.displayImage(root, first, url, cached.getPath(), 3, R.drawable.thumbnail_loading, false);
			assertEquals(3, awaitBitmapWidth(first));
			assertTrue(cached.exists());
			assertEquals(PNG.length, cached.length());

			loader.displayImage(root, second, url, cached.getPath(), 4, R.drawable.thumbnail_loading, false);
			assertEquals(3, awaitBitmapWidth(second));
			assertEquals(1, hits.get());
		} finally {
			loader.release();
			server.stop(0);
		}
	}

	/** Runs the main looper until the loader has put a 2 px high bitmap into the view. */
	private static int awaitBitmapWidth(ImageView view) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			// the loader posts its work with delays on the (paused) clock
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Drawable d = view.getDrawable();
			if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getHeight() == 2)
				return ((BitmapDrawable) d).getBitmap().getWidth();
			Thread.sleep(20);
		}
		return -1;
	}
}
