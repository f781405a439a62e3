// Stand-in for the app's API server data: the in-memory state seeded from stubs/data/stub-data.json, shaped as the app's models.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class StubData {
    public final JSONObject root;
    private int nextId = 10000;

    StubData() {
        try (InputStream in = StubData.class.getResourceAsStream("/stub-data.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            root = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stub-data.json", e);
        }
    }

    public JSONArray list(String name) {
        JSONArray a = root.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            root.put(name, a);
        }
        return a;
    }

    /** The objects of a collection, newest first (by created_at, then id). */
    public List<JSONObject> sorted(String name) {
        List<JSONObject> l = objects(name);
        l.sort(Comparator.comparing((JSONObject o) -> str(o, "created_at")).thenComparing(o -> str(o, "id")).reversed());
        return l;
    }

    public List<JSONObject> objects(String name) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : list(name)) {
            if (o instanceof JSONObject) {
                l.add((JSONObject) o);
            }
        }
        return l;
    }

    public JSONObject byId(String name, String id) {
        for (JSONObject o : objects(name)) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The first param that is the id of an item of the collection. */
    public JSONObject find(String name, JSONArray p) {
        for (int i = 0; i < p.size(); i++) {
            JSONObject o = byId(name, p.getString(i));
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    /** The users the params name, by id or access token, in param order. */
    public List<JSONObject> users(JSONArray p) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < p.size(); i++) {
            String s = p.getString(i);
            for (JSONObject u : objects("users")) {
                if ((u.getString("id").equals(s) || u.getString("access_token").equals(s)) && !l.contains(u)) {
                    l.add(u);
                }
            }
        }
        return l;
    }

    public JSONObject user(JSONArray p) {
        List<JSONObject> l = users(p);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JSONObject o, String k) {
        String s = o.getString(k);
        return s == null ? "" : s;
    }

    /** Page n (from 1) of size items. */
    static JSONArray page(List<?> items, String page, String size) {
        int n = Math.max(1, num(page, 1));
        int s = Math.max(1, num(size, 10));
        JSONArray a = new JSONArray();
        for (int i = (n - 1) * s; i < items.size() && i < n * s; i++) {
            a.add(items.get(i));
        }
        return a;
    }

    /** Up to size items after the one whose id or created_at is the cursor (older than a date cursor); from the start otherwise. */
    static List<JSONObject> after(List<JSONObject> items, String cursor, String size) {
        int start = -1;
        for (int i = 0; i < items.size() && start < 0; i++) {
            if (cursor.equals(items.get(i).getString("id")) || cursor.equals(items.get(i).getString("created_at"))) {
                start = i + 1;
            }
        }
        if (start < 0 && cursor.length() >= 10 && cursor.contains("-")) {
            start = 0;
            while (start < items.size() && str(items.get(start), "created_at").compareTo(cursor) >= 0) {
                start++;
            }
        }
        start = Math.max(0, start);
        int s = Math.max(1, num(size, 10));
        return new ArrayList<>(items.subList(start, Math.min(items.size(), start + s)));
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ---- the app's models

    public JSONObject game(JSONObject g) {
        String id = g.getString("id");
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"id", "name", "category_id", "description", "download_times", "star_times",
                "total_star", "online_time", "status"}) {
            o.put(k, g.get(k));
        }
        o.put("created_at", g.get("online_time"));
        o.put("logo", "/game/" + id + ".png");
        o.put("cover", "/shots/" + id + "_1.jpg,/shots/" + id + "_2.jpg");
        JSONArray v = g.getJSONArray("version");
        o.put("package_name", v.get(0));
        o.put("category", byId("categories", g.getString("category_id")));
        JSONArray tags = new JSONArray();
        for (Object t : g.getJSONArray("tags")) {
            tags.add(byId("tags", (String) t));
        }
        o.put("tags", tags);
        JSONObject ver = new JSONObject(true);
        ver.put("app_id", id);
        ver.put("package_name", v.get(0));
        ver.put("version", v.get(1));
        ver.put("version_code", v.get(2));
        ver.put("size", v.get(3));
        ver.put("apk_name", v.get(0) + ".apk");
        ver.put("url", "/apk/" + id + ".apk");
        ver.put("plat_for_os", "android");
        o.put("version_info", ver);
        JSONObject action = new JSONObject(true);
        action.put("likes", votes(id, "like"));
        action.put("hates", votes(id, "hate"));
        o.put("action", action);
        return o;
    }

    public JSONObject gameById(String id) {
        JSONObject g = byId("games", id);
        return g == null ? null : game(g);
    }

    public int votes(String groupId, String kind) {
        int n = 0;
        for (Object o : list("group_votes")) {
            JSONArray v = (JSONArray) o;
            n += v.getString(1).equals(groupId) && v.getString(2).equals(kind) ? 1 : 0;
        }
        return n;
    }

    /** A user as others see it (MYLYUser without sign-in facts). */
    public JSONObject user(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.putAll(u);
        for (String k : new String[] {"password", "access_token", "account", "phone"}) {
            o.remove(k);
        }
        JSONObject region = null;
        for (JSONObject p : objects("regions")) {
            for (Object c : p.getJSONArray("citys")) {
                if (((JSONObject) c).getString("region_id").equals(u.getString("region_id"))) {
                    region = (JSONObject) c;
                }
            }
        }
        o.put("region", region);
        return o;
    }

    public JSONObject userById(String id) {
        JSONObject u = byId("users", id);
        return u == null ? null : user(u);
    }

    public JSONObject riches(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("id", Integer.parseInt(u.getString("id")));
        o.put("user_id", Integer.parseInt(u.getString("id")));
        o.put("coin", u.getIntValue("coin"));
        o.put("score", u.getIntValue("score"));
        o.put("money", u.getFloatValue("money"));
        o.put("created_at", u.get("created_at"));
        return o;
    }

    /** A copy of o without the listed keys, with the game and the author (user_id) joined in. */
    public JSONObject joined(JSONObject o, String... drop) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        for (String k : drop) {
            c.remove(k);
        }
        if (c.containsKey("game_id") && byId("games", o.getString("game_id")) != null) {
            c.put("game", gameById(o.getString("game_id")));
        }
        if (c.containsKey("user_id") && byId("users", o.getString("user_id")) != null) {
            c.put("user", userById(o.getString("user_id")));
        }
        return c;
    }

    public JSONObject gift(JSONObject g, JSONObject user) {
        JSONObject o = joined(g, "prefix");
        o.put("logo", "/game/" + g.getString("game_id") + ".png");
        JSONObject mine = userGift(user, g.getString("id"));
        o.put("sn", mine == null ? null : mine.getString("sn"));
        return o;
    }

    public JSONObject userGift(JSONObject user, String giftId) {
        for (JSONObject ug : objects("user_gifts")) {
            if (user != null && ug.getString("user_id").equals(user.getString("id")) && ug.getString("gift_id").equals(giftId)) {
                return ug;
            }
        }
        return null;
    }

    public JSONObject liked(JSONObject o, JSONObject viewer) {
        JSONObject c = joined(o, "likers");
        JSONArray likers = o.getJSONArray("likers");
        c.put("likes", likers.size());
        c.put("is_like", viewer != null && likers.contains(viewer.getString("id")) ? 1 : 0);
        return c;
    }

    public JSONObject forumMessage(JSONObject m, JSONObject viewer) {
        JSONObject c = liked(m, viewer);
        c.remove("game");
        JSONObject parent = byId("forum", m.getString("parent_id"));
        if (parent != null) {
            JSONObject p = liked(parent, viewer);
            p.remove("game");
            c.put("parent_msg", p);
        }
        return c;
    }

    public JSONObject group(JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.getString("id"));
        o.put("name", g.getString("name"));
        o.put("logo", "/game/" + g.getString("id") + ".png");
        int times = num(g.getString("star_times"), 0);
        o.put("star", String.valueOf(times == 0 ? 0 : num(g.getString("total_star"), 0) / times));
        o.put("total_play_count", String.valueOf(players(g.getString("id"), null)));
        return o;
    }

    /** How many users played the game; among the friends of user only, when given. */
    public int players(String gameId, JSONObject user) {
        List<String> seen = new ArrayList<>();
        for (JSONObject p : objects("plays")) {
            String uid = p.getString("user_id");
            if (p.getString("game_id").equals(gameId) && !seen.contains(uid)
                    && (user == null || friends(user.getString("id")).contains(uid))) {
                seen.add(uid);
            }
        }
        return seen.size();
    }

    public List<String> friends(String uid) {
        List<String> l = new ArrayList<>();
        for (Object o : list("friends")) {
            JSONArray f = (JSONArray) o;
            if (f.getString(0).equals(uid)) {
                l.add(f.getString(1));
            } else if (f.getString(1).equals(uid)) {
                l.add(f.getString(0));
            }
        }
        return l;
    }
}
