/*
 * Turns the asynchronous parser callback into a blocking call. A thread calls awaitResults, which
 * waits on an AutoResetEvent until parseSuccess2 or parseFailed stores the outcome and sets the
 * event. On failure, results becomes an empty list and getError returns the exception. The
 * deprecated single-result parseSuccess throws instead of signalling.
 */
package com.jalronor.android.service;

import android.util.Log;

import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.plugin.IVideoParserCallback;
import com.belnovio.android.plugin.ParserException;
import com.belnovio.android.util.AutoResetEvent;

import java.util.ArrayList;
import java.util.List;

final class ParseResultWaiter implements IVideoParserCallback {
    final ParseApiHandler owner;

    private AutoResetEvent resultEvent;
    private List results;
    private ParserException error;

    public ParseResultWaiter(ParseApiHandler owner) {
        this.owner = owner;
        resultEvent = null;
        results = null;
        error = null;
        resultEvent = new AutoResetEvent(false);
    }

    private void signalResult() {
        if (resultEvent != null) resultEvent.set();
    }

    public final List awaitResults() {
        try {
            // Waits at most 30 minutes (1000 × 60 × 30 = 1,800,000 ms). If no callback arrives in
            // time, or the wait is interrupted, the method returns whatever results holds at that
            // moment, which is null if nothing was stored.
            resultEvent.waitOne(1000L * 60 * 30);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return results;
    }

    public final ParserException getError() {
        return error;
    }

    @Override
    public final void parseFailed(IParseSource link, ParserException error) {
        Log.d(ParseApiHandler.DETAIL_TAG, "pasre failed " + link.getParseSource() + ", " + error.getMessage());
        results = new ArrayList();
        this.error = error;
        signalResult();
    }

    @Override
    public final void parseSuccess(IParseSource link, IParseResult parseObj, boolean isAppend) {
        throw new UnsupportedOperationException("the callbak is deprecated");
    }

    @Override
    public final void parseSuccess2(IParseSource link, List objs, boolean isAppend) {
        results = objs;
        signalResult();
    }
}
