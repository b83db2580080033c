// Stand-in for the umeng push SDK's message (obfuscated as com.umeng.message.a.a_2): a plain
// stand-in, not the real SDK. It holds the message as it arrived, as JSON.
package com.umeng.message.a;

import org.json.JSONObject;

public class a_2 {
    private final JSONObject raw;

    public a_2(JSONObject raw) {
        this.raw = raw;
    }

    /** The message as it arrived. */
    public JSONObject a() {
        return raw;
    }
}
