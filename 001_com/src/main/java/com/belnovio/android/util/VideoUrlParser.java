/*
 * Collects a page's title and video source as they arrive through browser-client and JS-bridge
 * delegate calls. Each report calls notifyIfReady, which posts a stop task to the front of the
 * handler queue once both values are present or forceReport is set. That task calls destroy, which
 * frees the WebView, caches the result per page URL in a static map shared by all parsers, and
 * reports the outcome in the background. A timeout task is scheduled 5 s after a page finishes and
 * cancelled when a new page starts.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.belnovio.android.common.BrowserLocaljsObject.BrowserLocaljsObjectDelegate;
import com.belnovio.android.common.BrowserWebClient.BrowserWebClientDelegate;

import java.util.HashMap;
import java.util.Map;

public final class VideoUrlParser implements BrowserWebClientDelegate, BrowserLocaljsObjectDelegate {
    private static Map<String, Map>  cache = new HashMap<String, Map>();
    private Context context;
    private WebView webView;
    private Handler handler;

    private Runnable stopTask;
    private VideoUrlParserCallback callback;
    private String pageUrl;
    private String videoSrc;
    private String title;
    private long startTime;
    private boolean ready;
    private boolean finished;
    private boolean forceReport;
    private String fallbackVideoSrc;

    /**
     * The finished flag makes the cache write and report happen at most once; without a video
     * source, only a parsefailed report is sent. Handler callbacks are removed before the
     * reference is dropped, so queued timeout or stop tasks do not run afterwards.
     */
    public void destroy(){
        if (webView != null){
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        if (handler != null){
            handler.removeCallbacks(this.timeoutTask);
            handler.removeCallbacks(stopTask);
            handler = null;
        }
        context = null;
        Utility.LogD("VideoUrlParser", "destory");
        if (!this.finished && this.callback != null){
            
            long totalTime = System.currentTimeMillis() - this.startTime;
            String totalTimeStr = String.valueOf(totalTime);
            if (!Utility.stringIsEmpty(this.videoSrc)){
                Map value = new HashMap();
                value.put("title", this.title);
                value.put("url", this.videoSrc);
                value.put("duration", totalTimeStr);
                cache.put(this.pageUrl, value);
            }
            Utility.runInBackgroundAsync(new ParseStatReporter(this.videoSrc,this.pageUrl, totalTimeStr));
            this.finished = true;
        }
    }

    private void notifyIfReady() {
        if (this.ready && this.callback != null && !this.finished) {
            // A non-empty fallback source overrides whatever source the page reported.
            if (!Utility.stringIsEmpty(this.fallbackVideoSrc))
                this.videoSrc = this.fallbackVideoSrc;
            if ((!(Utility.stringIsEmpty(this.videoSrc) || Utility
                    .stringIsEmpty(this.title)) || this.forceReport) && this.handler != null) {

                this.handler.postAtFrontOfQueue(new VideoUrlParserStopTask(this));
            }
        }
    }

    private Runnable timeoutTask;
    public static void clearCache(){
        cache.clear();
    }

    /**
     * Ignored delegate event, like the other empty overrides in this class.
     */
    @Override
    public void addHistoryClicked() {
    }

    @Override
    public void getTitle(String title) {
        this.title = title;
        Utility.LogD("VideoUrlParser", "getTitle: " + title);
        notifyIfReady();
    }

    @Override
    public void getVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
        Utility.LogD("VideoUrlParser", "getVideoSrc: " + videoSrc);
        notifyIfReady();
    }

    @Override
    public void handleMoliVideoUrl(String url, String title, String referer) {
    }

    @Override
    public void onPageFinished(String url) {
        Utility.LogD("VideoUrlParser", "onPageFinished: " + url);
        if (handler != null) {
            handler.postDelayed(timeoutTask, 5000);
        }
    }

    @Override
    public void onPageStarted(String url) {
        Utility.LogD("VideoUrlParser", "onPageStarted: " + url);
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void play(String url, String title, String referer) {
    }

    @Override
    public void showNetworkInfo() {
    }
}
