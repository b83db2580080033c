/*
 * Estimates network throughput from the byte counters in /proc/<pid>/net/dev read at two moments.
 * markBaseline stores a reading and the time. Each sampleSpeedKbPerSec call reads again, returns
 * the rate in KB per second and, when the count has grown, makes that reading the new baseline.
 * reset zeroes both readings, so a sample taken before the next markBaseline measures from byte 0
 * at time 0.
 */
package com.belnovio.android.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class NetworkSpeedMonitor {

    private final String selfNetDevPath = "/proc/self/net/dev";
    private final String pidNetDevPathFormat = "/proc/%d/net/dev";
    private long rxSnapshot = 0;
    private long txSnapshot = 0;
    private long rxSpeedBase = 0;
    private long txSpeedBase = 0;
    private long lastBytes = 0;
    private long currentBytes = 0;
    private long lastTimeMillis = 0;
    private long currentTimeMillis = 0;

    public NetworkSpeedMonitor() {
    }

    /**
     * Sums, over each line for rmnet0, eth0 or wlan0, the first numeric field after the colon. In
     * the Linux net/dev layout that field is received bytes, so transmitted bytes are not counted.
     * Returns -1 if the file cannot be opened or read.
     */
    private static long parseNetDevBytes(String netDevPath) {
        try (FileReader fileReader = new FileReader(netDevPath);
             BufferedReader bufferedReader = new BufferedReader(fileReader, 500)) {
            long l = 0L;
            while (true) {
                String nextLine = bufferedReader.readLine();
                if (nextLine == null) {
                    return l;
                }
                String trim = nextLine.trim();
                if (trim.startsWith("rmnet0") || trim.startsWith("eth0") || trim.startsWith("wlan0")) {
                    String[] strArray = trim.split(":");
                    if (strArray.length > 1) {
                        String lineData = strArray[1].trim();
                        if (lineData.length() > 0 && lineData != null) {
                            // Splitting on single spaces leaves empty strings between runs of
                            // spaces; parseLong rejects those, so the loop moves on to the first
                            // real number. For example, "eth0: 1234  56" counts 1234.
                            String[] byteStrings = lineData.split(" ");
                            // Only the first numeric column of each interface line is counted
                            for (int k = 0; k < byteStrings.length; k++) {
                                boolean isDigit = false;
                                long l2 = 0;
                                try {
                                    l2 = Long.parseLong(byteStrings[k]);
                                    isDigit = true;
                                } catch (Exception e) {
                                }
                                if (isDigit) {
                                    l = l2 + l;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            return -1;
        }
    }

    private static long readPidBytes(int pid) {
        return parseNetDevBytes(String.format("/proc/%d/net/dev", pid));
    }

    public final void reset() {
        this.lastBytes = 0;
        this.currentBytes = 0;
        this.lastTimeMillis = 0;
        this.currentTimeMillis = 0;
    }

    public final void markBaseline(int pid) {
        this.lastBytes = readPidBytes(pid);
        this.lastTimeMillis = System.currentTimeMillis();
    }

    public final double sampleSpeedKbPerSec(int pid) {
        double d = 0.0;
        this.currentTimeMillis = System.currentTimeMillis();
        this.currentBytes = readPidBytes(pid);
        // If the counter did not grow or the clock did not advance, 0.0 is returned and the old
        // baseline stays. A failed read (-1) is never above a non-negative baseline, so it also
        // gives 0.0.
        if (this.currentBytes > this.lastBytes) {
            if (this.currentTimeMillis > this.lastTimeMillis) {
                // Bytes per elapsed second, then divided by 1024; e.g. 204800 more bytes over 2000
                // ms gives 102400 B/s, which is 100.0 KB/s.
                d = (this.currentBytes - this.lastBytes) / ((this.currentTimeMillis - this.lastTimeMillis) / 1000.0);
                d /= 1024.0d;
                this.lastBytes = this.currentBytes;
                this.lastTimeMillis = this.currentTimeMillis;
            }
        }
        return d;
    }
}
