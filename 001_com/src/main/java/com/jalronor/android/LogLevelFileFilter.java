/*
 * Accepts names that start with the level name plus an underscore, for example "error_level_",
 * which matches the files flushLevel creates.
 */
package com.jalronor.android;

import java.io.File;
import java.io.FilenameFilter;

final class LogLevelFileFilter implements FilenameFilter {
    final LogLevel level;
    
    LogLevelFileFilter(LogLevel level) {
        this.level = level;
    }

    public final boolean accept(File file, String filename) {
        return filename.startsWith(level.name() + "_");
    }

}
