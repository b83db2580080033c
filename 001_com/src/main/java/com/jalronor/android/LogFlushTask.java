/*
 * Writes one level's queued batch off the caller thread, then uploads any rotated files.
 */
package com.jalronor.android;

final class LogFlushTask implements Runnable {
    final LogLevel level;
    
    LogFlushTask(LogLevel level) {
        this.level = level;
    }
    
    public final void run() {
        MoliLogHelper.flushLevel(level, true);
    }

}
