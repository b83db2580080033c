/*
 * Carries six string fields that describe a cloud-disk video and converts them to and from JSON.
 * This lets the parser store the record as a cached string and read it back. Every field defaults
 * to the empty string, and optString also returns empty for absent keys, so no field ends up null
 * after fromJson.
 */
package com.belnovio.videoparser;

import org.json.JSONException;
import org.json.JSONObject;

final class LetvCloudInfo
{

    /**
     * Returns null only when the text is not valid JSON; missing keys come back as empty strings.
     */
    public static LetvCloudInfo fromJson(String str)
    {
        LetvCloudInfo cloudInfo = null;
        label0:
        {
            try
            {
                cloudInfo = new LetvCloudInfo();
                JSONObject jsonobj = new JSONObject(str);
                cloudInfo.fid = jsonobj.optString("");
                cloudInfo.extname = jsonobj.optString("extname");
                cloudInfo.vCode = jsonobj.optString("v_code");
                cloudInfo.m3u8Url = jsonobj.optString("m3u8_url");
                cloudInfo.playStatus = jsonobj.optString("playstatus");
                cloudInfo.url = jsonobj.optString("url");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                break label0;
            }
            return cloudInfo;
        }
        return null;
    }

    @Override
    public final String toString()
    {
        JSONObject jsonobj = new JSONObject();
        try
        {
            // putOpt skips null values, so a field set to null is left out of the output rather
            // than written as null.
            jsonobj.putOpt("", fid);
            jsonobj.putOpt("extname", extname);
            jsonobj.putOpt("v_code", vCode);
            jsonobj.putOpt("m3u8_url", m3u8Url);
            jsonobj.putOpt("playstatus", playStatus);
            jsonobj.putOpt("url", url);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return jsonobj.toString();
        }
        return jsonobj.toString();
    }

    public String fid;
    public String extname;
    public String vCode;
    public String m3u8Url;
    public String playStatus;
    public String url;

    private LetvCloudInfo()
    {
        fid = "";
        extname = "";
        vCode = "";
        m3u8Url = "";
        playStatus = "";
        url = "";
    }

    /**
     * Gives other classes in the package a way to construct the record; the byte argument only
     * selects this overload.
     */
    LetvCloudInfo(byte byte0)
    {
        this();
    }
}
