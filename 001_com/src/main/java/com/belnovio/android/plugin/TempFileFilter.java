/*
 * File filter that accepts only names ending in ~.tmp.
 */
package com.belnovio.android.plugin;

import java.io.File;
import java.io.FileFilter;

final class TempFileFilter implements FileFilter {
    final VideoParserPluginManager manager;

    TempFileFilter(final VideoParserPluginManager videoParserPluginManager) {
        this.manager = videoParserPluginManager;
    }

    @Override
    public final boolean accept(final File file) {
        // The check is on the suffix only, so video~.tmp passes, video.tmp does not, and a
        // directory with that suffix passes too.
        return file.getName().endsWith("~.tmp");
    }
}
