/*
 * Background job that reports one video-URL parse result to a stats endpoint as a GET query. The
 * query carries the encoded video and page URLs, an id, the elapsed time, app and version values
 * and the OS release.
 */
package com.belnovio.android.util;

import android.os.Build;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;

final class ParseStatReporter implements Runnable {
    final int videoId;
    final String videoUrl;
    final String refUrl;
    final String duration;
    ParseStatReporter(String videoUrl, String refUrl, String duration){
        this.videoUrl = videoUrl;
        this.refUrl = refUrl;
        // Every report therefore sends vid=0.
        this.videoId = 0;
        this.duration = duration;
    }
    @Override
    public void run()
    {
        // A null or empty video URL gives type=parsefailed; any other value gives parsesuccess.
        String urlPath = Utility.stringIsEmpty(this.videoUrl)?"parsefailed":"parsesuccess";
        StringBuilder paramStr = new StringBuilder();
        paramStr
            .append(String.format("?type=%s&vu=%s&ru=%s&vid=%s&t=%s&app=%s&o=a&v=%s&_v=%s"
                      , urlPath
                      , Utility.encodeURI(this.videoUrl)
                      , Utility.encodeURI(this.refUrl)
                      , String.valueOf(this.videoId)
                      , this.duration == null ? "" : this.duration
                      , BaseSetting.getAppArg()
                      , String.valueOf(Utility.getVersionCode())
                      , Utility.encode(Build.VERSION.RELEASE)));

        String paramString = paramStr.toString();
        Utility.LogD("Debug", "onParserCompleted: "+paramString);
        HttpRequest.httpRequestString("http://stat.videostats.example/log.aspx" + paramString);
    }
}
