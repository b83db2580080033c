/*
 * Holds index, version and tag integers read in that order from a JSON object with
 * Utility.parseInt. If any read throws, the stack trace is printed and the fields after the
 * failing one stay 0.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;

import org.json.JSONObject;

final class IndexVersionInfo {
    final IndexScene scene;
    public int index;
    public int tag;
    public int version;

    public IndexVersionInfo(IndexScene indexScene, JSONObject json) {
        scene = indexScene;
        try {
            index = Utility.parseInt(json.get("index"));
            version = Utility.parseInt(json.get("version"));
            tag = Utility.parseInt(json.get("tag"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
