package com.belnovio.android.player;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The "Processor" and "Features" lines of /proc/cpuinfo, read once when the object is made. A
 * line that is missing, or a file that cannot be read, leaves the value empty.
 */
public final class CpuInfo {
	private String processor = "";
	private String features = "";

	public CpuInfo() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0)
					continue;
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				// Only the first line of each kind counts; multi-core files repeat them.
				if (key.equals("Processor") && processor.length() == 0)
					processor = value;
				else if (key.equals("Features") && features.length() == 0)
					features = value;
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public String getProcessor() {
		return processor;
	}

	public String getFeatures() {
		return features;
	}
}
