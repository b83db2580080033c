/*
 * Accepts subtitle files for a base name: the extension must pass Utility.isSubTitle, and the
 * lower-cased file name must start with baseName plus a dot. baseName itself is not lower-cased,
 * so a base containing capitals never matches.
 */
package com.belnovio.android.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

final class SubtitleFilenameFilter implements FilenameFilter {
    final String baseName;

    SubtitleFilenameFilter(String baseName) {
        this.baseName = baseName;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return Utility.isSubTitle(Utility.getExtension(filename)) && filename.toLowerCase(Locale.getDefault()).startsWith(baseName + ".");
    }
}
