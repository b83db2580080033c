/*
 * Accepts "stat_" names, which are the files saveDeviceInfo and flushStats write.
 */
package com.jalronor.android;

import java.io.File;
import java.io.FilenameFilter;

final class StatFileFilter implements FilenameFilter {
    public final boolean accept(File file, String filename) {
        return filename.startsWith("stat_");
    }
}
