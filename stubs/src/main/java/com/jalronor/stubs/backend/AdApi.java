// Stand-in for the app's ad host (a plain stand-in, not the real service): getad.aspx with image
// ads from the data file. p=startup and p=pexercise answer one image ad (taking the kind's ads in
// turn for each device), or {} when there is none; p=ppos answers the position ads that fit what
// is playing (st=live with cid, st=vod with vid, st=vodpl with plid). Durations in the data are
// seconds and go out in ms; shows and clicks are logged through the stand-in's log.aspx.
package com.jalronor.stubs.backend;

import static com.jalronor.stubs.backend.BackendData.integer;
import static com.jalronor.stubs.backend.BackendData.ints;
import static com.jalronor.stubs.backend.BackendData.maps;
import static com.jalronor.stubs.backend.BackendData.str;
import static com.jalronor.stubs.backend.BackendData.strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdApi {
    private final BackendData data;
    private final Links links;
    private final Map<String, Integer> turns = new HashMap<String, Integer>();

    AdApi(BackendData data, Links links) {
        this.data = data;
        this.links = links;
    }

    Reply answer(Request r) {
        String p = r.param("p").toLowerCase();
        List<Map<String, Object>> ads = maps(data.section("ads").get(p));
        if ("ppos".equals(p))
            return positionAds(r, ads);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (ads.isEmpty())
            return Reply.json(answer);
        int turn;
        synchronized (turns) {
            String key = p + "/" + r.deviceKey();
            Integer last = turns.get(key);
            turn = last == null ? 0 : last + 1;
            turns.put(key, turn);
        }
        Map<String, Object> ad = ads.get(turn % ads.size());
        int id = integer(ad, "id", 0);
        answer.put("code", 1);
        answer.put("adid", id);
        answer.put("image", links.image(r, integer(ad, "image", id)));
        answer.put("duration", integer(ad, "duration", 0) * 1000);
        answer.put("log", links.log(r, "ad", "p=" + p + "&adid=" + id));
        // the UI plug-in reads the image from the first of the resources
        Map<String, Object> resource = new LinkedHashMap<String, Object>();
        resource.put("type", 0);
        resource.put("resid", String.valueOf(integer(ad, "image", id)));
        resource.put("duration", integer(ad, "duration", 0) * 1000);
        resource.put("url", answer.get("image"));
        List<Object> resources = new ArrayList<Object>();
        resources.add(resource);
        answer.put("resources", resources);
        if (str(ad, "click").length() > 0) {
            Map<String, Object> click = new LinkedHashMap<String, Object>();
            click.put("atype", 0);
            click.put("url", str(ad, "click"));
            click.put("log", links.log(r, "adclick", "adid=" + id));
            answer.put("act_click", click);
        }
        return Reply.json(answer);
    }

    private Reply positionAds(Request r, List<Map<String, Object>> ads) {
        String st = r.param("st");
        List<Object> groups = new ArrayList<Object>();
        for (Map<String, Object> ad : ads) {
            if (!str(ad, "st").equals(st))
                continue;
            if (ad.containsKey("channels") && !strings(ad.get("channels")).contains(r.param("cid")))
                continue;
            if (ad.containsKey("vids") && !ints(ad.get("vids")).contains(r.intParam("vid", 0)))
                continue;
            if (ad.containsKey("playlists") && !ints(ad.get("playlists")).contains(r.intParam("plid", 0)))
                continue;
            int id = integer(ad, "id", 0);
            Map<String, Object> slot = new LinkedHashMap<String, Object>();
            slot.put("adid", id);
            for (String key : new String[] { "times", "width", "height", "left", "top", "right", "bottom", "gravity" }) {
                if (ad.containsKey(key))
                    slot.put(key, integer(ad, key, 0));
            }
            slot.put("log", links.log(r, "ad", "p=ppos&adid=" + id));
            if (ad.get("click") instanceof Map) {
                Map<String, Object> click = new LinkedHashMap<String, Object>(BackendData.asMap(ad.get("click")));
                click.put("log", links.log(r, "adclick", "adid=" + id));
                slot.put("act_click", click);
            }
            List<Object> resources = new ArrayList<Object>();
            for (Map<String, Object> res : maps(ad.get("resources"))) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                int image = integer(res, "image", 0);
                m.put("type", 0);
                m.put("resid", String.valueOf(image));
                m.put("duration", integer(res, "duration", 0) * 1000);
                m.put("url", links.image(r, image));
                resources.add(m);
            }
            slot.put("resources", resources);
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("pos", integer(ad, "pos", 0));
            group.put("ad", slot);
            groups.add(group);
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("code", groups.isEmpty() ? 0 : 1);
        answer.put("ads", groups);
        return Reply.json(answer);
    }
}
