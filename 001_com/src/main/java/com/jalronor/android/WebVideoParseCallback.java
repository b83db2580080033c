/*
 * Handles the result of a web-video URL parse. When the result is a UrlParserItem, it starts
 * WebVideoUrlParserActivity with the video title as an extra and hands the item over through that
 * activity's static pendingParseTarget field. Other results and errors start nothing.
 */
package com.jalronor.android;

import android.content.Context;
import android.content.Intent;

import com.belnovio.android.net.util.AsyncRequest;
import com.jalronor.android.activity.WebVideoUrlParserActivity;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.UrlParserItem;

final class WebVideoParseCallback implements AsyncRequest {
    final Context context;
    final TransferData transferData;

    WebVideoParseCallback(Context context, TransferData transferData) {
        this.context = context;
        this.transferData = transferData;
    }

    @Override
    public final void RequestComplete(Object tag, Object result) {
        if (result != null && (result instanceof UrlParserItem)) {
            UrlParserItem urlParserItem = (UrlParserItem) result;
            Intent intent = new Intent(this.context, WebVideoUrlParserActivity.class);
            intent.putExtra("mediaUrl", 1);
            intent.putExtra("webvideoName", this.transferData.title == null ? "" : this.transferData.title);
            // Set before startActivity, so the field is already filled when the activity reads it.
            WebVideoUrlParserActivity.pendingParseTarget = urlParserItem;
            this.context.startActivity(intent);
        }
    }

    /**
     * Errors are dropped: no activity starts and nothing is shown.
     */
    @Override
    public final void RequestError(Object tag, int statusCode, String message) {
    }
}
