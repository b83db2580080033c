/*
 * Accepts files whose extension Utility.isSubTitle recognises and whose lowercased name starts
 * with baseName plus a dot. baseName itself is not lowercased, so one with capitals cannot match.
 */
package com.belnovio.android.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

final class SubtitleFileFilter implements FilenameFilter {
    final String baseName;

    SubtitleFileFilter(String baseName) {
        this.baseName = baseName;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        String ext = Utility.getExtension(filename);
        return Utility.isSubTitle(ext) && filename.toLowerCase(Locale.getDefault()).startsWith(baseName + ".");
    }
}
