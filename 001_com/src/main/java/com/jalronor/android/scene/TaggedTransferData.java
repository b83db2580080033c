/*
 * Builds a TransferData from JSON and takes the integer under "tag" as id when that key is
 * present, otherwise id stays 0. If parsing throws, the error is printed and transferData may
 * remain null.
 */
package com.jalronor.android.scene;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.TransferData;

import org.json.JSONObject;

final class TaggedTransferData {
    final IndexScene scene;
    public TransferData transferData;
    public int id;

    public TaggedTransferData(IndexScene indexScene, JSONObject json) {
        scene = indexScene;
        try {
            if (json.has("tag")) {
                id = Utility.parseInt(json.get("tag"));
            }
            transferData = new TransferData(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
