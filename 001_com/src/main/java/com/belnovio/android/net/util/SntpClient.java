/*
 * Gives a wall-clock time in ms, taken from a network time server and carried forward with the
 * monotonic elapsedRealtime clock. getNow syncs through requestTime when there has been no sync
 * yet or the last one is older than MAX_AGE. requestTime sends one 48-byte client packet, works
 * out the clock offset and stores a base time with the tick count it belongs to. The three static
 * fields are the shared state, and requestTime is called only from the synchronized getNow.
 */
package com.belnovio.android.net.util;

import android.os.SystemClock;

import com.belnovio.android.util.Utility;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Network time over SNTP (RFC 4330).
 */
public final class SntpClient {
	private static final String NTP_HOST = "pool.ntp.org";
	private static final int NTP_PORT = 123;
	private static final int TIMEOUT = 5000;
	/** a sync is trusted this long before it is refreshed */
	private static final long MAX_AGE = 3600000L;
	/** seconds from 1900 to 1970 */
	private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

	private static long ntpTime;
	private static long ntpTimeReference;
	private static boolean synced = false;

	private SntpClient() {
	}

	/**
	 * The current time in ms by the network clock; the device clock when no server answers.
	 */
	public static synchronized long getNow() {
		// A failed refresh leaves synced and the old base untouched, so the stale base is still
		// used and every later call tries again.
		if (!synced || SystemClock.elapsedRealtime() - ntpTimeReference > MAX_AGE)
			requestTime(NTP_HOST, TIMEOUT);
		if (!synced)
			return System.currentTimeMillis();
		// Adding elapsed ticks to the base keeps the result moving forward even if the device
		// clock is changed after the sync.
		return ntpTime + SystemClock.elapsedRealtime() - ntpTimeReference;
	}

	private static boolean requestTime(String host, int timeout) {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(timeout);
			InetAddress address = InetAddress.getByName(host);
			byte[] buffer = new byte[48];
			// LI 0, version 3, mode 3 (client)
			buffer[0] = 0x1b;
			long requestTime = System.currentTimeMillis();
			long requestTicks = SystemClock.elapsedRealtime();
			writeTimeStamp(buffer, 40, requestTime);
			socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
			DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			socket.receive(response);
			long responseTicks = SystemClock.elapsedRealtime();
			// The reply time comes from the request wall time plus the elapsed ticks, so a device
			// clock jump during the exchange does not skew it.
			long responseTime = requestTime + (responseTicks - requestTicks);
			long originateTime = readTimeStamp(buffer, 24);
			long receiveTime = readTimeStamp(buffer, 32);
			long transmitTime = readTimeStamp(buffer, 40);
			// For example, originate 1000, receive 1150, transmit 1160 and response 1020 give
			// ((150) + (140)) / 2 = 145 ms ahead.
			long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
			ntpTime = responseTime + clockOffset;
			ntpTimeReference = responseTicks;
			synced = true;
			return true;
		} catch (Exception e) {
			Utility.LogD("SntpClient", "request failed: " + e);
			return false;
		} finally {
			if (socket != null)
				socket.close();
		}
	}

	private static long read32(byte[] buffer, int offset) {
		// The first byte is widened to long before the shift so that a set top bit does not
		// sign-extend.
		return ((long) (buffer[offset] & 0xff) << 24) | ((buffer[offset + 1] & 0xff) << 16)
				| ((buffer[offset + 2] & 0xff) << 8) | (buffer[offset + 3] & 0xff);
	}

	private static long readTimeStamp(byte[] buffer, int offset) {
		long seconds = read32(buffer, offset);
		long fraction = read32(buffer, offset + 4);
		// The fraction is in units of 2^-32 s, so 0x80000000 gives 500 ms.
		return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
	}

	private static void writeTimeStamp(byte[] buffer, int offset, long time) {
		long seconds = time / 1000L;
		long milliseconds = time - seconds * 1000L;
		seconds += OFFSET_1900_TO_1970;
		buffer[offset++] = (byte) (seconds >> 24);
		buffer[offset++] = (byte) (seconds >> 16);
		buffer[offset++] = (byte) (seconds >> 8);
		buffer[offset++] = (byte) (seconds);
		long fraction = milliseconds * 0x100000000L / 1000L;
		buffer[offset++] = (byte) (fraction >> 24);
		buffer[offset++] = (byte) (fraction >> 16);
		buffer[offset++] = (byte) (fraction >> 8);
		buffer[offset] = (byte) (Math.random() * 255.0);
	}
}
