/*
 * Selects files to clean up: regular files named *.apk or *.apk.tmp, untouched for over 24 hours
 * (86,400,000 ms), except the path given at construction, which is matched case-insensitively
 * against each absolute path.
 */
package com.jalronor.android;

import java.io.File;
import java.io.FileFilter;

/** FileFilter used to find old APK files for cleanup */
final class OldApkFilter implements FileFilter {
    final String excludePath;

    OldApkFilter(String excludePath) {
        this.excludePath = excludePath;
    }

    @Override
    public final boolean accept(File pathname) {
        return pathname.isFile()
            && (pathname.getName().endsWith(".apk") || pathname.getName().endsWith(".apk.tmp"))
            && !pathname.getAbsolutePath().equalsIgnoreCase(excludePath)
            && ((System.currentTimeMillis() - pathname.lastModified()) > (24 * 60 * 60 * 1000));
    }
}
