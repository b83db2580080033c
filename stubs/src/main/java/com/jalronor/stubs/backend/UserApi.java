// Stand-in for the app's sign-in, binding and user data service (a plain stand-in, not the real
// service). A QR login (user.aspx?method=qrcode) waits until a phone completes it: the phone opens
// /phone/login?code=<code> (or a run calls BackendServer.completeLogin); the device is then signed
// in as that user. Favourites, history and sports records posted by a device are kept (in memory,
// per signed-in user, else per device) so that a later query returns them. Device binding
// (/api/binding.aspx) hands out a code; once a phone links it (/phone/bind?code=<code>), the
// device's connect succeeds and /api/syncchannel.aspx delivers the user's channels from the data
// file.
package com.jalronor.stubs.backend;

import static com.jalronor.stubs.backend.BackendData.integer;
import static com.jalronor.stubs.backend.BackendData.maps;
import static com.jalronor.stubs.backend.BackendData.str;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserApi {
    /** A QR code not completed in this time is stale and the app is told to fetch a new one. */
    static final long LOGIN_EXPIRE_MS = 5 * 60 * 1000;

    private static final class Login {
        String code;
        String device;
        long created;
        Map<String, Object> user;
    }

    private static final class Binding {
        String code;
        boolean linked;
        String time = "";
        final List<String[]> commands = new ArrayList<String[]>();
    }

    private final BackendData data;
    private final Links links;
    private final ContentApi content;
    private final Map<String, Login> loginsByDevice = new HashMap<String, Login>();
    private final Map<String, Login> loginsByCode = new LinkedHashMap<String, Login>();
    private final Map<String, Map<String, Object>> signedIn = new HashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, List<Object>>> userData = new HashMap<String, Map<String, List<Object>>>();
    private final Map<String, Binding> bindingsByDevice = new HashMap<String, Binding>();
    private final Map<String, Binding> bindingsByCode = new HashMap<String, Binding>();
    private int serial;

    UserApi(BackendData data, Links links, ContentApi content) {
        this.data = data;
        this.links = links;
        this.content = content;
    }

    private String nextCode(String seed) {
        serial++;
        return String.valueOf(100000 + Math.abs((seed + "#" + serial).hashCode() % 900000));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private Map<String, Object> info(Request r, Map<String, Object> user) {
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        for (String key : new String[] { "Id", "NickName", "Sex", "City", "Province", "Country" })
            info.put(key, str(user, key));
        info.put("HeadImage", links.image(r, integer(user, "HeadImage", 0)));
        return info;
    }

    private static Map<String, Object> status(int status) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("status", status);
        return answer;
    }

    /** user.aspx / User.aspx, by "method". */
    synchronized Reply user(Request r) {
        String method = r.param("method").toLowerCase();
        String device = r.deviceKey();
        Map<String, Object> user = signedIn.get(device);
        switch (method) {
        case "qrcode": {
            Login old = loginsByDevice.remove(device);
            if (old != null)
                loginsByCode.remove(old.code);
            Login login = new Login();
            login.code = nextCode(device);
            login.device = device;
            login.created = System.currentTimeMillis();
            loginsByDevice.put(device, login);
            loginsByCode.put(login.code, login);
            Map<String, Object> answer = status(0);
            answer.put("code", login.code);
            answer.put("url", links.base(r) + "/qrcode.aspx?text=" + encode(links.base(r) + "/phone/login?code=" + login.code));
            answer.put("expire", LOGIN_EXPIRE_MS / 1000);
            return Reply.json(answer);
        }
        case "bindresult": {
            // 0 signed in (with info), 1 still waiting for the phone, 100 no code or a stale one.
            Login login = loginsByDevice.get(device);
            if (login == null)
                return Reply.json(status(100));
            if (login.user != null) {
                loginsByDevice.remove(device);
                loginsByCode.remove(login.code);
                signedIn.put(device, login.user);
                Map<String, Object> answer = status(0);
                answer.put("info", info(r, login.user));
                return Reply.json(answer);
            }
            if (System.currentTimeMillis() - login.created > LOGIN_EXPIRE_MS) {
                loginsByDevice.remove(device);
                loginsByCode.remove(login.code);
                return Reply.json(status(100));
            }
            return Reply.json(status(1));
        }
        case "bindstatus": {
            if (user == null)
                return Reply.json(status(1000));
            Map<String, Object> answer = status(1001);
            answer.put("info", info(r, user));
            return Reply.json(answer);
        }
        case "login":
            return Reply.json(status(user != null ? 1 : 0));
        case "unbind":
            signedIn.remove(device);
            return Reply.json(status(0));
        case "query": {
            Map<String, Object> answer = status(0);
            Map<String, Object> result = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, List<Object>> e : store(r).entrySet())
                result.put(e.getKey(), new ArrayList<Object>(e.getValue()));
            answer.put("result", result);
            return Reply.json(answer);
        }
        case "post":
            return post(r);
        default: {
            Map<String, Object> answer = status(-1);
            answer.put("msg", "unknown method: " + method);
            return Reply.json(answer);
        }
        }
    }

    /** What a user (or, unsigned, a device) has posted, by data kind. */
    private Map<String, List<Object>> store(Request r) {
        Map<String, Object> user = signedIn.get(r.deviceKey());
        String key = user != null ? "user:" + str(user, "Id") : "device:" + r.deviceKey();
        Map<String, List<Object>> store = userData.get(key);
        if (store == null) {
            store = new LinkedHashMap<String, List<Object>>();
            for (String kind : new String[] { "fav", "fav_pl", "history", "history_pl", "sports" })
                store.put(kind, new ArrayList<Object>());
            userData.put(key, store);
        }
        return store;
    }

    /**
     * dataType fav/history (and _pl) add the posted entries, replacing one with the same id
     * (VideoId, for _pl TopicId); delfav/delhistory remove them; clearhistory empties the history;
     * sports appends. The body is a JSON array of entries, or one entry.
     */
    private Reply post(Request r) {
        String type = r.param("dataType").toLowerCase();
        Object body = Json.tryParse(r.bodyText());
        List<Object> entries = new ArrayList<Object>();
        if (body instanceof List)
            entries.addAll((List<?>) body);
        else if (body instanceof Map)
            entries.add(body);
        boolean playlist = type.endsWith("_pl");
        String idKey = playlist ? "TopicId" : "VideoId";
        String base = playlist ? type.substring(0, type.length() - 3) : type;
        String suffix = playlist ? "_pl" : "";
        Map<String, List<Object>> store = store(r);
        if ("sports".equals(type)) {
            store.get("sports").addAll(entries);
        } else if ("fav".equals(base) || "history".equals(base)) {
            List<Object> list = store.get(base + suffix);
            for (Object entry : entries) {
                if (entry instanceof Map) {
                    remove(list, idKey, BackendData.asMap(entry).get(idKey));
                    list.add(0, entry);
                }
            }
        } else if ("delfav".equals(base) || "delhistory".equals(base)) {
            List<Object> list = store.get(base.substring(3) + suffix);
            for (Object entry : entries) {
                if (entry instanceof Map)
                    remove(list, idKey, BackendData.asMap(entry).get(idKey));
            }
        } else if ("clearhistory".equals(base)) {
            store.get("history" + suffix).clear();
        } else {
            Map<String, Object> answer = status(-1);
            answer.put("msg", "unknown dataType: " + type);
            return Reply.json(answer);
        }
        Map<String, Object> answer = status(0);
        answer.put("count", entries.size());
        return Reply.json(answer);
    }

    private static void remove(List<Object> list, String idKey, Object id) {
        if (id == null)
            return;
        Iterator<Object> it = list.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item instanceof Map && String.valueOf(BackendData.asMap(item).get(idKey)).equals(String.valueOf(id)))
                it.remove();
        }
    }

    /** Completes the login of this QR code as the user with this Id (the data's first user when null). */
    synchronized boolean completeLogin(String code, String userId) {
        Login login = code != null ? loginsByCode.get(code) : null;
        if (login == null && code == null) {
            for (Login l : loginsByCode.values()) {
                if (l.user == null)
                    login = l;
            }
        }
        if (login == null)
            return false;
        Map<String, Object> user = null;
        for (Map<String, Object> u : maps(data.root.get("users"))) {
            if (user == null && (userId == null || userId.length() == 0 || userId.equals(str(u, "Id"))))
                user = u;
        }
        if (user == null)
            return false;
        login.user = user;
        return true;
    }

    /** The codes of QR logins waiting for a phone, oldest first. */
    synchronized List<String> pendingLogins() {
        List<String> codes = new ArrayList<String>();
        for (Login l : loginsByCode.values()) {
            if (l.user == null)
                codes.add(l.code);
        }
        return codes;
    }

    /** /phone/login?code=..[&user=Id]: what the phone sends after scanning the QR code. */
    Reply phoneLogin(Request r) {
        boolean done = completeLogin(r.param("code"), r.param("user"));
        return Reply.json(status(done ? 0 : 404));
    }

    // ---- device binding (userdomain) --------------------------------------------------------

    /**
     * action=0 hands the device its code; 1 connects with it: 0 once a phone has linked the code,
     * 106 while it has not (the app asks again), 101 for a code not the device's; 2 disconnects.
     */
    synchronized Reply binding(Request r) {
        String device = r.deviceKey();
        int action = r.intParam("action", 0);
        Binding binding = bindingsByDevice.get(device);
        if (action == 0) {
            if (binding == null) {
                binding = new Binding();
                binding.code = nextCode("bind/" + device);
                bindingsByDevice.put(device, binding);
                bindingsByCode.put(binding.code, binding);
            }
            Map<String, Object> answer = status(0);
            answer.put("code", binding.code);
            return Reply.json(answer);
        }
        if (binding == null || !binding.code.equals(r.param("code")))
            return Reply.json(status(101));
        if (action == 2) {
            bindingsByDevice.remove(device);
            bindingsByCode.remove(binding.code);
            return Reply.json(status(0));
        }
        return Reply.json(status(binding.linked ? 0 : 106));
    }

    /**
     * action=0: 0 when the linked user's channels are newer than "time", else 102 (nothing new),
     * with a command from the phone when one waits; action=1: the channels and their time.
     */
    synchronized Reply syncChannel(Request r) {
        Binding binding = bindingsByCode.get(r.param("code"));
        if (binding == null || binding != bindingsByDevice.get(r.deviceKey()))
            return Reply.json(status(101));
        Map<String, Object> answer;
        if (r.intParam("action", 0) == 1) {
            if (!binding.linked)
                return Reply.json(status(102));
            answer = status(0);
            answer.put("time", binding.time);
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> channel : maps(data.root.get("userChannels")))
                list.add(content.liveChannel(channel, true));
            answer.put("list", list);
            return Reply.json(answer);
        }
        answer = status(binding.linked && !binding.time.equals(r.param("time")) ? 0 : 102);
        if (!binding.commands.isEmpty()) {
            String[] command = binding.commands.remove(0);
            answer.put("cmdname", command[0]);
            answer.put("cmdarg", command[1]);
        }
        return Reply.json(answer);
    }

    /** /phone/bind?code=..[&cmd=..&arg=..]: the phone links the device's code (and may send it a command). */
    synchronized Reply phoneBind(Request r) {
        Binding binding = bindingsByCode.get(r.param("code"));
        if (binding == null)
            return Reply.json(status(404));
        if (!binding.linked) {
            binding.linked = true;
            binding.time = data.time() + "-" + System.currentTimeMillis();
        }
        if (r.param("cmd").length() > 0)
            binding.commands.add(new String[] { r.param("cmd"), r.param("arg") });
        return Reply.json(status(0));
    }
}
