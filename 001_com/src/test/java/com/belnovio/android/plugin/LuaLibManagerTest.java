package com.belnovio.android.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.util.Utility;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Lua library update: LibManager hands the server's answer to sync, which downloads the zip
 * (HttpRequest.downloadFile), checks it and keeps version and md5 in the settings; on the next
 * start checkNewLib installs the new library when its md5 matches the stored one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaLibManagerTest {

	@Test
	public void syncedLibraryIsRememberedAcrossARestartAndInstalled() throws Exception {
		Utility.setContext(RuntimeEnvironment.getApplication());
		byte[] lib = "lua native library".getBytes("UTF-8");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("libmlua.so"));
			out.write(lib);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/mlua.zip", ex -> {
			ex.sendResponseHeaders(200, zip.size());
			try (OutputStream body = ex.getResponseBody()) {
				body.write(zip.toByteArray());
			}
		});
		server.start();
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(lib)));
		File cachePath = new File(BaseSetting.getCachePath());
		try {
			LuaLibManager.sync(new JSONObject().put("mlua", new JSONObject().put("version", 201502060)
					.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/mlua.zip").put("md5", md5)));
			// done once the md5 is stored and the download's files are cleaned up
			for (int i = 0; i < 200 && (BaseSetting.getConfig("mlua_md5") == null || cachePath.list().length > 0); i++)
				Thread.sleep(50);
		} finally {
			server.stop(0);
		}
		assertEquals(201502060, LuaLibManager.getCurrentVersion());
		assertTrue(new File(LuaLibManager.getNewLibPath()).exists());
		// the downloaded zip and its unpacked folder are gone
		assertEquals(0, cachePath.list().length);

		// a restart: the settings are read again from their file
		Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
		cache.setAccessible(true);
		cache.set(null, null);
		assertEquals(md5, BaseSetting.getConfig("mlua_md5"));
		assertEquals(201502060, LuaLibManager.getCurrentVersion());

		LuaLibManager.checkNewLib();
		assertFalse(new File(LuaLibManager.getNewLibPath()).exists());
		assertArrayEquals(lib, Files.readAllBytes(new File(LuaLibManager.getLibPath()).toPath()));
	}
}
