/*
 * Handles the response to an EPG request for one channel. The result string is parsed as a JSON
 * array, and each program of its first element becomes an EpgItem holding a name and a Date built
 * from the numeric startTime. When at least one item was built, the list is stored on the
 * EpgManager under the channel id, and observers get "notify_epgupdated" with that id. Failed
 * requests do nothing, and parse exceptions are only printed.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class EpgLoadCallback implements AsyncRequest
{
    final EpgManager manager;
    final String channelId;
    EpgLoadCallback(final EpgManager manager, final String channelId)
    {
        this.manager = manager;
        this.channelId = channelId;
    }
    
    @Override
    public final void RequestComplete(Object request, Object result) {
        try {
            JSONArray data = null;
            if (result != null && result instanceof String) {
                final Object json = Utility.parseJSONObject((String)result);
                if (json != null && json instanceof JSONArray) {
                    data = (JSONArray)json;
                }
            }
            if (data != null) {
                // Only the first array element is read; an empty array makes getJSONObject throw,
                // which the catch below prints.
                final JSONObject item = data.getJSONObject(0);
                final JSONArray programs = item.getJSONArray("programs");
                final ArrayList epgs = new ArrayList();
                for (int i = 0; i < programs.length(); ++i) {
                    final JSONObject epg = programs.getJSONObject(i);
                    final EpgItem epgItem = new EpgItem(epg.getString("programName"), new Date(Utility.parseLong(epg.get("startTime"))));
                    epgs.add(epgItem);
                }
                if (epgs.size() > 0) {
                    this.manager.setChannelEpgs(this.channelId, epgs);
                    ObserverManager.getInstance().notify("notify_epgupdated", null, this.channelId);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void RequestError(final Object request, final int nErrorCode, final String errorString) {
    }
}
