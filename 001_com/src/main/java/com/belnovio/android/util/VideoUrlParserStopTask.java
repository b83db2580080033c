/*
 * Calls destroy on its parser; notifyIfReady posts it front-of-queue.
 */
package com.belnovio.android.util;

final class VideoUrlParserStopTask implements Runnable {

    final VideoUrlParser parser;
    VideoUrlParserStopTask(VideoUrlParser parser){
        this.parser = parser;
    }
    @Override
    public void run() {
        parser.destroy();
    }

}
