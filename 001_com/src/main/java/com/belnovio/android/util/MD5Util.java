/*
 * Computes MD5 over a string's UTF-8 bytes, a file or an app asset, using one shared streaming
 * digest loop and one hex encoder. Errors are printed and turned into null rather than thrown, so
 * callers must check for null.
 */
package com.belnovio.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex. Each method returns null when the input can't be read.
 */
public final class MD5Util {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private MD5Util() {
	}

	public static String getMD5String(String str) {
		if (str == null)
			return null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return toHex(digest.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getFileMD5Checksum(File file) {
		// A null path, a missing file or a directory returns null without opening anything.
		if (file == null || !file.isFile())
			return null;
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return digest(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			Utility.closeStream(in);
		}
	}

	public static String getAssetsMD5Checksum(String assetName, Context context) {
		if (assetName == null || context == null)
			return null;
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			return digest(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			Utility.closeStream(in);
		}
	}

	private static String digest(InputStream in) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// If the platform lacks MD5, this shows up as an IOException, so the callers' catch
			// blocks return null.
			throw new IOException(e);
		}
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			digest.update(buffer, 0, n);
		return toHex(digest.digest());
	}

	private static String toHex(byte[] bytes) {
		// Each byte gives two hex characters, so the 16 bytes of an MD5 give 32 characters.
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0xf masks drop the sign that Java extends into a negative byte: 0xA7 gives 'a'
			// and then '7'.
			out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
			out[i * 2 + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(out);
	}
}
