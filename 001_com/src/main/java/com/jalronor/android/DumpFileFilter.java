/*
 * Accepts names ending in ".dmp", so uploadDumpFiles picks only those log-folder files.
 */
package com.jalronor.android;

import java.io.File;
import java.io.FilenameFilter;

final class DumpFileFilter implements FilenameFilter {
    public final boolean accept(File file, String filename) {
        return filename.endsWith(".dmp");
    }
}
