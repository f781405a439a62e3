// Stand-in for the app's API server: POST {"group_method": [params]} answered as {"group_method": result, "status": ...}, state in StubData.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ApiHandler implements HttpHandler {
    /** The app's success status (Constants.STATUS_CODE_SUCCESS); MResponse/MGiftResponse code 1. */
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_FAIL = "0";
    /** Constants.STATUS_CODE_USER_NOT_LOGIN_FAIL: the call needs a user the server holds. */
    public static final String STATUS_NOT_LOGIN = "-1";

    /** The server state; other stand-in methods (platform, game SDK) share it. */
    public static final StubData DATA = new StubData();
    /** Method key → its work on the positional params; others add theirs with {@link #register}. */
    private static final Map<String, Function<JSONArray, Object>> METHODS = new ConcurrentHashMap<>();

    /** A list or lookup that cannot be answered: the key is left out, the reply's status and msg tell why. */
    public static final class Fail extends RuntimeException {
        final String status;

        public Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static void register(String key, Function<JSONArray, Object> method) {
        METHODS.put(key, method);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        JSONObject request = null;
        try {
            Object parsed = JSON.parse(new String(body, StandardCharsets.UTF_8), Feature.OrderedField);
            request = parsed instanceof JSONObject ? (JSONObject) parsed : null;
        } catch (RuntimeException e) {
            request = null;
        }
        JSONObject reply = new JSONObject(true);
        int code = 200;
        if (request == null) {
            code = 400;
            reply.put("status", STATUS_FAIL);
            reply.put("msg", "请求格式错误");
        } else {
            synchronized (DATA) {
                reply.put("status", STATUS_SUCCESS);
                for (Map.Entry<String, Object> e : request.entrySet()) {
                    call(e.getKey(), e.getValue(), reply);
                }
            }
        }
        byte[] out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void call(String key, Object params, JSONObject reply) {
        Function<JSONArray, Object> m = METHODS.get(key);
        if (m == null) {
            return;
        }
        JSONArray p = params instanceof JSONArray ? (JSONArray) params : new JSONArray();
        if (!(params instanceof JSONArray) && params != null) {
            p.add(params);
        }
        try {
            Object result = m.apply(p);
            reply.put(key, result);
            if (result instanceof JSONObject && ((JSONObject) result).containsKey("status")
                    && !STATUS_SUCCESS.equals(((JSONObject) result).getString("status"))) {
                reply.put("status", ((JSONObject) result).getString("status"));
                reply.put("msg", ((JSONObject) result).getString("msg"));
            }
        } catch (Fail f) {
            reply.put("status", f.status);
            reply.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            reply.put("status", STATUS_FAIL);
            reply.put("msg", key + ": " + e);
        }
    }

    // ---- helpers

    static String s(JSONArray p, int i) {
        String v = i < p.size() ? p.getString(i) : null;
        return v == null ? "" : v;
    }

    /** An MResponse / MGiftResponse: code 1 and status "1" on success. */
    public static JSONObject response(boolean ok, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", ok ? 1 : 0);
        o.put("msg", msg);
        o.put("data", data);
        o.put("status", ok ? STATUS_SUCCESS : STATUS_FAIL);
        return o;
    }

    /** The MResponse for a new or changed item: its id under "id" and data. */
    static JSONObject done(String msg, String id) {
        JSONObject r = response(true, msg, id);
        r.put("id", id);
        return r;
    }

    /** A new message by u with content p[2], in reply to p[3] when that is a message of coll. */
    static JSONObject post(String coll, JSONObject u, JSONArray p, String key, String value, String msg) {
        JSONObject m = new JSONObject(true);
        m.put("id", DATA.newId());
        m.put("user_id", u.getString("id"));
        m.put(key, value);
        m.put("parent_id", DATA.byId(coll, s(p, 3)) != null ? s(p, 3) : "0");
        m.put("content", s(p, 2));
        m.put("created_at", DATA.now());
        m.put("likers", new JSONArray());
        DATA.list(coll).add(m);
        return done(msg, m.getString("id"));
    }

    static JSONObject needUser(JSONArray p) {
        JSONObject u = DATA.user(p);
        if (u == null) {
            throw new Fail(STATUS_NOT_LOGIN, "请先登录");
        }
        return u;
    }

    static JSONObject notLoggedIn() {
        JSONObject o = response(false, "请先登录", null);
        o.put("status", STATUS_NOT_LOGIN);
        return o;
    }

    /** The items of a collection (newest first when sorted) that keep accepts, shaped as the app's model. */
    static List<JSONObject> select(String coll, boolean sorted, Predicate<JSONObject> keep, Function<JSONObject, JSONObject> shape) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : sorted ? DATA.sorted(coll) : DATA.objects(coll)) {
            if (keep.test(o)) {
                l.add(shape.apply(o));
            }
        }
        return l;
    }

    static List<JSONObject> games(Predicate<JSONObject> keep) {
        return select("games", false, keep, DATA::game);
    }

    static boolean online(JSONObject g) {
        return "1".equals(g.getString("status"));
    }

    static List<JSONObject> byDownloads(List<JSONObject> l) {
        l.sort((a, b) -> Integer.compare(StubData.num(b.getString("download_times"), 0), StubData.num(a.getString("download_times"), 0)));
        return l;
    }

    static List<JSONObject> byOnline(List<JSONObject> l) {
        l.sort((a, b) -> StubData.str(b, "online_time").compareTo(StubData.str(a, "online_time")));
        return l;
    }

    static boolean has(String text, String word) {
        return text != null && !word.isEmpty() && text.toLowerCase().contains(word.toLowerCase());
    }

    /** The [user, kind, id] favourites of a user, newest first, as the kind's model. */
    static List<JSONObject> favs(JSONObject u, String kind, String coll) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray all = DATA.list("favs");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONArray f = all.getJSONArray(i);
            JSONObject item = DATA.byId(coll, f.getString(2));
            if (f.getString(0).equals(u.getString("id")) && f.getString(1).equals(kind) && item != null) {
                l.add("games".equals(coll) ? DATA.game(item) : media(item));
            }
        }
        return l;
    }

    static JSONObject media(JSONObject o) {
        JSONObject c = DATA.joined(o);
        c.put("logo", "/" + (o.containsKey("src") ? "video" : "guide") + "/" + o.getString("id") + ".jpg");
        c.put("url", o.containsKey("src") ? o.getString("src") : "/guide/" + o.getString("id") + ".html");
        return c;
    }

    static int favIndex(JSONObject u, String kind, String id) {
        JSONArray all = DATA.list("favs");
        for (int i = 0; i < all.size(); i++) {
            JSONArray f = all.getJSONArray(i);
            if (f.getString(0).equals(u.getString("id")) && f.getString(1).equals(kind) && f.getString(2).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    static void favMethods(String name, String kind, String coll) {
        register("users_findAllFav" + name + "s", p -> StubData.after(favs(needUser(p), kind, coll), s(p, 1), s(p, 2)));
        register("users_addFav" + name, p -> {
            JSONObject u = DATA.user(p);
            JSONObject item = DATA.find(coll, p);
            if (u == null || item == null) {
                return u == null ? notLoggedIn() : response(false, "内容不存在", null);
            }
            if (favIndex(u, kind, item.getString("id")) >= 0) {
                return response(false, "已经收藏过了", null);
            }
            DATA.list("favs").add(arr(u.getString("id"), kind, item.getString("id")));
            return response(true, "收藏成功", null);
        });
        register("users_cancelFav" + name, p -> {
            JSONObject u = DATA.user(p);
            JSONObject item = DATA.find(coll, p);
            int i = u == null || item == null ? -1 : favIndex(u, kind, item.getString("id"));
            if (i < 0) {
                return u == null ? notLoggedIn() : response(false, "没有收藏", null);
            }
            DATA.list("favs").remove(i);
            return response(true, "已取消收藏", null);
        });
        register("users_isUserFav" + name, p -> {
            JSONObject u = DATA.user(p);
            JSONObject item = DATA.find(coll, p);
            return u != null && item != null && favIndex(u, kind, item.getString("id")) >= 0 ? 1 : 0;
        });
    }

    static List<JSONObject> usersOf(List<String> ids) {
        List<JSONObject> l = new ArrayList<>();
        for (String id : ids) {
            l.add(DATA.userById(id));
        }
        return l;
    }

    static JSONObject request(String from, String to) {
        for (JSONObject r : DATA.objects("requests")) {
            if (r.getString("from").equals(from) && r.getString("to").equals(to)) {
                return r;
            }
        }
        return null;
    }

    /** The request between the two users of the params, either way. */
    static JSONObject pending(List<JSONObject> us) {
        if (us.size() < 2) {
            return null;
        }
        String a = us.get(0).getString("id");
        String b = us.get(1).getString("id");
        JSONObject r = request(a, b);
        return r != null ? r : request(b, a);
    }

    static List<JSONObject> requestUsers(JSONObject u, boolean received) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : DATA.sorted("requests")) {
            if (r.getString(received ? "to" : "from").equals(u.getString("id"))) {
                JSONObject other = DATA.userById(r.getString(received ? "from" : "to"));
                other.put("created_at", r.getString("created_at"));
                l.add(other);
            }
        }
        return l;
    }

    static List<JSONObject> feeds(List<String> userIds) {
        return select("plays", true, f -> userIds.contains(f.getString("user_id")), f -> DATA.joined(f));
    }

    static List<JSONObject> boardMessages(JSONObject owner) {
        return select("messages", true, m -> m.getString("to").equals(owner.getString("id")), m -> DATA.joined(m, "to", "likers"));
    }

    static List<JSONObject> userGames(JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JSONObject f : DATA.sorted("plays")) {
            if (f.getString("user_id").equals(u.getString("id")) && !seen.contains(f.getString("game_id"))) {
                seen.add(f.getString("game_id"));
                l.add(DATA.gameById(f.getString("game_id")));
            }
        }
        return l;
    }

    static JSONObject vote(JSONArray p, String kind) {
        JSONObject u = DATA.user(p);
        JSONObject g = DATA.find("games", p);
        if (u == null || g == null) {
            return u == null ? notLoggedIn() : response(false, "圈子不存在", null);
        }
        JSONArray votes = DATA.list("group_votes");
        for (int i = 0; i < votes.size(); i++) {
            JSONArray v = votes.getJSONArray(i);
            if (v.getString(0).equals(u.getString("id")) && v.getString(1).equals(g.getString("id"))) {
                if (v.getString(2).equals(kind)) {
                    return response(false, "like".equals(kind) ? "已经赞过了" : "已经踩过了", null);
                }
                votes.remove(i);
                break;
            }
        }
        votes.add(arr(u.getString("id"), g.getString("id"), kind));
        JSONObject r = response(true, "操作成功", null);
        r.put("id", g.getString("id"));
        return r;
    }

    static List<JSONObject> groups(Predicate<JSONObject> keep) {
        return select("games", false, g -> online(g) && keep.test(g), DATA::group);
    }

    static int activity(String groupId) {
        int n = DATA.votes(groupId, "like");
        for (JSONObject m : DATA.objects("forum")) {
            n += m.getString("game_id").equals(groupId) ? 1 : 0;
        }
        return n;
    }

    static JSONObject like(String coll, JSONArray p) {
        JSONObject u = DATA.user(p);
        JSONObject o = DATA.find(coll, p);
        if (u == null || o == null) {
            return u == null ? notLoggedIn() : response(false, "内容不存在", null);
        }
        JSONArray likers = o.getJSONArray("likers");
        if (likers.contains(u.getString("id"))) {
            return response(false, "已经赞过了", String.valueOf(likers.size()));
        }
        likers.add(u.getString("id"));
        JSONObject r = response(true, "点赞成功", String.valueOf(likers.size()));
        r.put("id", o.getString("id"));
        return r;
    }

    static List<JSONObject> gifts(JSONObject viewer, Predicate<JSONObject> keep) {
        return select("gifts", false, keep, g -> DATA.gift(g, viewer));
    }

    static List<JSONObject> treasures(Predicate<JSONObject> keep) {
        return select("treasures", false, keep, t -> DATA.joined(t));
    }

    static boolean picked(JSONObject u, String treasureId) {
        for (JSONObject t : DATA.objects("user_treasures")) {
            if (t.getString("user_id").equals(u.getString("id")) && t.getString("treasure_id").equals(treasureId)) {
                return true;
            }
        }
        return false;
    }


    static {
        // ---- index: home, lists, pages
        register("index_getIndexBanner", p -> select("banners", false, b -> b.getString("tag").equals("index"), b -> b));
        register("index_getHotGameBanner", p -> select("banners", false, b -> b.getString("tag").equals("hot"), b -> b));
        register("index_getDailyGames", p -> StubData.page(byOnline(games(g -> online(g) && g.getIntValue("daily") == 1)), s(p, 0), s(p, 1)));
        register("index_getHotGames", p -> StubData.page(byDownloads(games(ApiHandler::online)), s(p, 0), s(p, 1)));
        register("index_getLatestGames", p -> StubData.page(byOnline(games(ApiHandler::online)), s(p, 0), s(p, 1)));
        register("index_getComingGames", p -> StubData.page(byOnline(games(g -> !online(g))), s(p, 0), s(p, 1)));
        register("index_getGameListByType", p -> StubData.page(byDownloads(games(g -> online(g) && g.getString("type").equals(s(p, 0)))), s(p, 1), s(p, 2)));
        register("index_getRecommendQueryWord", p -> DATA.list("keywords"));
        register("index_getStarUsers", p -> {
            List<JSONObject> l = select("users", false, u -> true, DATA::user);
            l.sort((a, b) -> Integer.compare(userGames(b).size(), userGames(a).size()));
            return l;
        });
        register("index_getIndexLayout", p -> DATA.list("layouts"));
        register("index_getCategoryIndex", p -> DATA.list("categories"));
        register("index_getRegionList", p -> DATA.list("regions"));
        register("index_getPlayPage", p -> {
            JSONObject page = new JSONObject(true);
            JSONArray data = new JSONArray();
            for (JSONObject tab : DATA.objects("tabs")) {
                data.add(StubData.page(byDownloads(games(g -> online(g) && g.getString("type").equals(tab.getString("id")))), "1", "10"));
            }
            page.put("data", data);
            page.put("tabs", DATA.list("tabs"));
            return page;
        });
        register("index_getAllActivities", p -> StubData.page(select("zones", false, z -> true, z -> DATA.joined(z, "games")), s(p, 0), s(p, 1)));
        register("index_getHotGifts", p -> {
            List<JSONObject> l = gifts(null, g -> true);
            l.sort((a, b) -> Integer.compare(b.getIntValue("total_count") - b.getIntValue("leaving_count"),
                    a.getIntValue("total_count") - a.getIntValue("leaving_count")));
            return l;
        });
        register("index_getAllGifts", p -> StubData.page(gifts(null, g -> true), s(p, 0), s(p, 1)));
        register("index_getAllTreasures", p -> StubData.page(treasures(t -> true), s(p, 0), s(p, 1)));
        register("index_getHotGroups", p -> {
            List<JSONObject> l = groups(g -> true);
            l.sort((a, b) -> Integer.compare(activity(b.getString("id")), activity(a.getString("id"))));
            return l;
        });
        register("index_uploadAllDeviceAppinfo", p -> {
            List<JSONObject> l = new ArrayList<>();
            JSONArray apps = p.size() > 0 && p.get(0) instanceof JSONArray ? p.getJSONArray(0) : new JSONArray();
            for (Object a : apps) {
                String pkg = ((JSONObject) a).getString("package_name");
                l.addAll(games(g -> g.getJSONArray("version").getString(0).equals(pkg)));
            }
            return l;
        });

        // ---- games: detail, search, guides, videos, evaluations, gifts, groups and forum
        register("games_findGameById", p -> {
            JSONObject g = DATA.find("games", p);
            if (g == null) {
                throw new Fail(STATUS_FAIL, "游戏不存在");
            }
            return DATA.game(g);
        });
        register("games_findGamesByCategoryId", p -> StubData.page(byDownloads(games(g -> online(g) && g.getString("category_id").equals(s(p, 0)))), s(p, 1), s(p, 2)));
        register("games_findAllGameByQueryWord", p -> StubData.page(byDownloads(games(g -> {
            String w = s(p, 0).trim();
            boolean tag = false;
            for (Object t : g.getJSONArray("tags")) {
                tag |= has(DATA.byId("tags", (String) t).getString("name"), w);
            }
            return tag || has(g.getString("name"), w) || has(g.getString("description"), w)
                    || has(DATA.byId("categories", g.getString("category_id")).getString("name"), w);
        })), s(p, 1), s(p, 2)));
        register("games_findGamesByActivityId", p -> {
            JSONObject z = DATA.byId("zones", s(p, 0));
            List<JSONObject> l = games(g -> z != null && z.getJSONArray("games").contains(g.getString("id")));
            return StubData.page(l, s(p, 1), s(p, 2));
        });
        register("games_findAllGameGuides", p -> StubData.page(ofGame("guides", DATA.find("games", p)), s(p, 0), s(p, 2)));
        register("games_findAllGameVideos", p -> StubData.page(ofGame("videos", DATA.find("games", p)), pageOrUser(p), s(p, 2)));
        register("games_findAllGameEvaluations", p -> {
            JSONObject g = DATA.find("games", p);
            return StubData.page(select("evaluations", true, e -> g != null && e.getString("game_id").equals(g.getString("id")),
                    e -> DATA.liked(e, DATA.user(p))), s(p, 0), s(p, 2));
        });
        register("games_findAllGameGifts", p -> {
            JSONObject game = DATA.find("games", p);
            return StubData.page(gifts(DATA.user(p), g -> game != null && g.getString("game_id").equals(game.getString("id"))), pageOrUser(p), s(p, 2));
        });
        register("games_findAllGameGiftsByQueryWord", p -> StubData.page(gifts(null, g -> has(g.getString("name"), s(p, 0).trim())
                || has(DATA.byId("games", g.getString("game_id")).getString("name"), s(p, 0).trim())), s(p, 1), s(p, 2)));
        register("games_findGameGiftInfo", p -> {
            JSONObject g = DATA.find("gifts", p);
            if (g == null) {
                throw new Fail(STATUS_FAIL, "礼包不存在");
            }
            return DATA.gift(g, DATA.user(p));
        });
        register("games_deviceDownloadGame", p -> {
            JSONObject g = DATA.find("games", p);
            if (g == null) {
                return response(false, "游戏不存在", null);
            }
            g.put("download_times", String.valueOf(StubData.num(g.getString("download_times"), 0) + 1));
            JSONObject d = new JSONObject(true);
            d.put("device", s(p, 0));
            d.put("game_id", g.getString("id"));
            JSONObject u = DATA.user(p);
            d.put("user_id", u == null ? "" : u.getString("id"));
            d.put("created_at", DATA.now());
            DATA.list("downloads").add(d);
            return response(true, "下载已记录", g.getString("download_times"));
        });
        register("games_findAllGameGroups", p -> StubData.page(groups(g -> DATA.byId("categories", s(p, 0)) == null
                || g.getString("category_id").equals(s(p, 0))), "1", s(p, 1)));
        register("games_findGroupInfo", p -> {
            JSONObject g = DATA.find("games", p);
            if (g == null) {
                throw new Fail(STATUS_FAIL, "圈子不存在");
            }
            JSONObject u = DATA.user(p);
            JSONObject o = DATA.group(g);
            o.remove("star");
            o.put("friends_play_count", String.valueOf(u == null ? 0 : DATA.players(g.getString("id"), u)));
            o.put("likes", DATA.votes(g.getString("id"), "like"));
            o.put("hates", DATA.votes(g.getString("id"), "hate"));
            o.put("is_like", u != null && voted(u, g, "like") ? 1 : 0);
            o.put("is_hate", u != null && voted(u, g, "hate") ? 1 : 0);
            o.put("can_speek", u == null ? 0 : 1);
            o.put("version_info", DATA.game(g).get("version_info"));
            return o;
        });
        // (gid, size, before, after, viewer): messages with before > id > after, newest first.
        register("games_findAllGameForumMessagesByTimeLine", p -> {
            JSONObject g = DATA.find("games", p);
            long before = bound(s(p, 2), Long.MAX_VALUE);
            long after = bound(s(p, 3), -1);
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject m : DATA.sorted("forum")) {
                long id = Long.parseLong(m.getString("id"));
                if (g != null && m.getString("game_id").equals(g.getString("id")) && id < before && id > after) {
                    l.add(DATA.forumMessage(m, DATA.user(p)));
                }
            }
            return StubData.page(l, "1", s(p, 1));
        });

        // ---- users: info, riches, friends, messages, favourites, coins, gifts, treasures, groups
        register("users_userInfo", p -> {
            JSONObject o = DATA.user(needUser(p));
            o.put("access_token", needUser(p).getString("access_token"));
            return o;
        });
        register("users_userRichesInfo", p -> DATA.riches(needUser(p)));
        register("users_editUserInfo", p -> {
            JSONObject edit = p.size() > 0 && p.get(0) instanceof JSONObject ? p.getJSONObject(0) : new JSONObject();
            JSONObject u = DATA.byId("users", edit.getString("id") == null ? "" : edit.getString("id"));
            if (u == null) {
                return notLoggedIn();
            }
            for (Map.Entry<String, Object> e : edit.entrySet()) {
                if (!List.of("id", "password", "access_token", "coin", "score", "money").contains(e.getKey())) {
                    u.put(e.getKey(), e.getValue());
                }
            }
            if (u.getString("birth") != null && u.getString("birth").length() == 10) {
                u.put("birth", u.getString("birth") + " 00:00:00");
            }
            if (u.getString("avatar") != null && u.getString("avatar").startsWith("data:")) {
                u.put("avatar", "/avatar/" + u.getString("id") + "-" + DATA.newId() + ".jpg"); // the uploaded picture's path
            }
            return response(true, "修改成功", JSON.toJSONString(DATA.user(u)));
        });
        register("users_findAllUserFriends", p -> StubData.after(usersOf(DATA.friends(needUser(p).getString("id"))), s(p, 1), s(p, 2)));
        register("users_findAllUserFriendFeeds", p -> StubData.after(feeds(DATA.friends(needUser(p).getString("id"))), s(p, 1), s(p, 2)));
        register("users_findAllUserFeeds", p -> StubData.after(feeds(List.of(needUser(p).getString("id"))), s(p, 1), "10"));
        register("users_findAllUserGames", p -> StubData.page(userGames(needUser(p)), s(p, 1), "10"));
        register("users_userFeedCount", p -> String.valueOf(feeds(List.of(needUser(p).getString("id"))).size()));
        register("users_userGameCount", p -> String.valueOf(userGames(needUser(p)).size()));
        register("users_userMessageCount", p -> String.valueOf(boardMessages(needUser(p)).size()));
        // (me, other): 0 strangers, 1 friends, 2 me waiting for other, 3 other waiting for me.
        register("users_userFriendStatus", p -> {
            List<JSONObject> us = DATA.users(p);
            if (us.size() < 2) {
                return 0;
            }
            String me = us.get(0).getString("id");
            String other = us.get(1).getString("id");
            return DATA.friends(me).contains(other) ? 1 : request(me, other) != null ? 2 : request(other, me) != null ? 3 : 0;
        });
        register("users_findAllFriendRequest", p -> StubData.after(requestUsers(needUser(p), true), s(p, 1), s(p, 2)));
        register("users_findAllSendRequest", p -> StubData.after(requestUsers(needUser(p), false), s(p, 1), s(p, 2)));
        register("users_sendFriendRequest", p -> {
            List<JSONObject> us = DATA.users(p);
            if (us.size() < 2) {
                return us.isEmpty() ? notLoggedIn() : response(false, "用户不存在", null);
            }
            String from = us.get(0).getString("id");
            String to = us.get(1).getString("id");
            if (DATA.friends(from).contains(to)) {
                return response(false, "你们已经是好友了", null);
            }
            if (request(from, to) != null) {
                return response(false, "已经发送过好友请求", null);
            }
            JSONObject r = new JSONObject(true);
            r.put("from", from);
            r.put("to", to);
            r.put("created_at", DATA.now());
            DATA.list("requests").add(r);
            return response(true, "好友请求已发送", null);
        });
        register("users_agreeFriendRequest", p -> {
            List<JSONObject> us = DATA.users(p);
            JSONObject r = pending(us);
            if (r == null) {
                return response(false, "没有这个好友请求", null);
            }
            DATA.list("requests").remove(r);
            DATA.list("friends").add(arr(r.getString("from"), r.getString("to")));
            return response(true, "已添加好友", null);
        });
        register("users_refuseFriendRequest", p -> {
            JSONObject r = pending(DATA.users(p));
            if (r == null) {
                return response(false, "没有这个好友请求", null);
            }
            DATA.list("requests").remove(r);
            return response(true, "已拒绝", null);
        });
        register("users_deleteFriendShip", p -> {
            List<JSONObject> us = DATA.users(p);
            JSONArray friends = DATA.list("friends");
            for (int i = 0; us.size() > 1 && i < friends.size(); i++) {
                JSONArray f = friends.getJSONArray(i);
                if (f.contains(us.get(0).getString("id")) && f.contains(us.get(1).getString("id"))) {
                    friends.remove(i);
                    return response(true, "已删除好友", null);
                }
            }
            return response(false, "你们还不是好友", null);
        });
        // (viewer, size, board owner, timeLine): the messages left on the owner's board.
        register("users_findAllToUserMessagesByTimeLine", p -> {
            JSONObject owner = DATA.byId("users", s(p, 2));
            return StubData.after(boardMessages(owner != null ? owner : needUser(p)), s(p, 3), s(p, 1));
        });
        // (from, to, content, parent message id)
        register("users_leaveMessageToUser", p -> {
            JSONObject from = DATA.byId("users", s(p, 0));
            JSONObject to = DATA.byId("users", s(p, 1));
            if (from == null || to == null || s(p, 2).trim().isEmpty()) {
                return from == null ? notLoggedIn() : response(false, "留言失败", null);
            }
            return post("messages", from, p, "to", to.getString("id"), "留言成功");
        });
        register("users_deleteToUserMessage", p -> {
            JSONObject m = DATA.find("messages", p);
            List<String> ids = new ArrayList<>();
            for (JSONObject u : DATA.users(p)) {
                ids.add(u.getString("id"));
            }
            if (m == null || !(ids.contains(m.getString("user_id")) || ids.contains(m.getString("to")))) {
                return response(false, "留言不存在", null);
            }
            DATA.list("messages").remove(m);
            return response(true, "留言已删除", null);
        });
        favMethods("Game", "game", "games");
        favMethods("GameGuide", "guide", "guides");
        favMethods("GameVideo", "video", "videos");
        register("users_findAllUserCoinHistory", p -> {
            JSONObject u = needUser(p);
            return StubData.after(select("coins", true, c -> c.getString("user_id").equals(u.getString("id")),
                    c -> DATA.joined(c, "user_id")), s(p, 1), s(p, 2));
        });
        register("users_evaluationLike", p -> like("evaluations", p));
        register("users_findAllUserGameGifts", p -> {
            JSONObject u = needUser(p);
            return StubData.page(select("user_gifts", true, ug -> ug.getString("user_id").equals(u.getString("id")), ug -> {
                JSONObject c = DATA.joined(ug, "user_id");
                c.put("gift", DATA.gift(DATA.byId("gifts", ug.getString("gift_id")), u));
                return c;
            }), s(p, 1), s(p, 2));
        });
        register("users_pickGiftSN", p -> {
            JSONObject u = DATA.user(p);
            JSONObject g = DATA.find("gifts", p);
            if (u == null || g == null) {
                return u == null ? notLoggedIn() : response(false, "礼包不存在", null);
            }
            JSONObject mine = DATA.userGift(u, g.getString("id"));
            if (mine != null) {
                return response(false, "您已经领取过该礼包", mine.getString("sn"));
            }
            int left = g.getIntValue("leaving_count");
            if (left <= 0) {
                return response(false, "礼包已经领完了", null);
            }
            g.put("leaving_count", left - 1);
            int issued = g.getIntValue("total_count") - left + 1;
            JSONObject ug = new JSONObject(true);
            ug.put("id", DATA.newId());
            ug.put("user_id", u.getString("id"));
            ug.put("gift_id", g.getString("id"));
            ug.put("sn", String.format("%s%04d%s", g.getString("prefix"), issued, u.getString("id")));
            ug.put("status", "1");
            ug.put("created_at", DATA.now());
            DATA.list("user_gifts").add(ug);
            return response(true, "领取成功", ug.getString("sn"));
        });
        register("users_findAllUserTreasures", p -> {
            JSONObject u = needUser(p);
            return StubData.page(treasures(t -> picked(u, t.getString("id"))), s(p, 1), s(p, 2));
        });
        register("users_pickTreasureScore", p -> {
            JSONObject u = DATA.user(p);
            JSONObject t = DATA.find("treasures", p);
            if (u == null || t == null) {
                return u == null ? notLoggedIn() : response(false, "宝藏不存在", null);
            }
            int score = StubData.num(t.getString("score"), 0);
            int left = StubData.num(t.getString("leaving_score"), 0);
            if (picked(u, t.getString("id"))) {
                return response(false, "您已经寻到过这个宝藏", null);
            }
            if (left < score) {
                return response(false, "宝藏已经被寻完了", null);
            }
            t.put("leaving_score", String.valueOf(left - score));
            u.put("score", u.getIntValue("score") + score);
            JSONObject ut = new JSONObject(true);
            ut.put("user_id", u.getString("id"));
            ut.put("treasure_id", t.getString("id"));
            ut.put("created_at", DATA.now());
            DATA.list("user_treasures").add(ut);
            return response(true, "获得" + score + "积分", String.valueOf(u.getIntValue("score")));
        });
        register("users_pickTreasureTopUsers", p -> {
            List<JSONObject> l = select("users", false, u -> true, DATA::user);
            l.sort((a, b) -> Integer.compare(b.getIntValue("score"), a.getIntValue("score")));
            return StubData.page(l, "1", "10");
        });
        register("users_findAllUserGameGroups", p -> {
            JSONObject u = DATA.user(p);
            return groups(g -> u != null && voted(u, g, "like"));
        });
        register("users_likeGroup", p -> vote(p, "like"));
        register("users_hateGroup", p -> vote(p, "hate"));
        // (user, group, content, reply-to message id)
        register("users_sendMessageToGroup", p -> {
            JSONObject u = DATA.user(p);
            JSONObject g = DATA.find("games", p);
            if (u == null || g == null || s(p, 2).trim().isEmpty()) {
                return u == null ? notLoggedIn() : response(false, "发送失败", null);
            }
            return post("forum", u, p, "game_id", g.getString("id"), "发送成功");
        });
        register("users_forumMessageLike", p -> like("forum", p));
        PlatformMethods.register();
    }

    static JSONArray arr(Object... values) {
        JSONArray a = new JSONArray();
        java.util.Collections.addAll(a, values);
        return a;
    }


    static List<JSONObject> ofGame(String coll, JSONObject game) {
        return select(coll, true, o -> game != null && o.getString("game_id").equals(game.getString("id")), ApiHandler::media);
    }

    /** The second param is a page number, or (GameApi's builders) the user id: page 1. */
    static String pageOrUser(JSONArray p) {
        return DATA.byId("users", s(p, 1)) != null ? "1" : s(p, 1);
    }

    static boolean voted(JSONObject u, JSONObject g, String kind) {
        for (Object o : DATA.list("group_votes")) {
            JSONArray v = (JSONArray) o;
            if (v.getString(0).equals(u.getString("id")) && v.getString(1).equals(g.getString("id")) && v.getString(2).equals(kind)) {
                return true;
            }
        }
        return false;
    }

    static long bound(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
