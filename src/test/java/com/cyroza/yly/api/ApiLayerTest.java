/*
 * Calls the static api methods with the application context and one shared Reply, waits for the
 * callback and checks the returned models or failure codes. The server is started once per class,
 * and the tests rely on its seeded ids such as 101, 406 or 1002. Several tests change that data
 * (favourites, friendships, claims, posts), so the steps inside each test must run in the order
 * written. Failure codes come back as an Integer instead of a model; the tests expect -9998 when a
 * reply carries no data.
 */
package com.cyroza.yly.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyroza.yly.helper.GameHelper;
import com.cyroza.yly.model.MGame;
import com.cyroza.yly.model.MGift;
import com.cyroza.yly.model.MGiftResponse;
import com.cyroza.yly.model.MGroupMessage;
import com.cyroza.yly.model.MUserMessage;
import com.cyroza.yly.model.ResponseModel;
import com.norronex.sdk.callback.ResultCallback;
import com.norronex.sdk.model.MResponse;
import com.norronex.sdk.model.MYLYUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Each purpose of the api classes, called as the screens call them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    /** Takes whatever the api callback hands on (a result, or a failure code as an Integer). */
    static final class Reply implements ResultCallback {
        /**
         * The last thing handed to onResult: a model, a list or an Integer failure code.
         */
        private Object value;
        /**
         * Set by onResult and cleared by await, so the same Reply can serve one call after
         * another.
         */
        private boolean done;

        @Override
        public void onResult(Object result) {
            value = result;
            done = true;
        }

        @SuppressWarnings("unchecked")
        <T> T await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no reply", done);
            done = false;
            return (T) value;
        }
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Reply.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Reply r = new Reply();

    @BeforeClass
    public static void server() throws Exception {
        stub.StubServer.start();
    }

    /**
     * Reads the public field named id by reflection, so one helper serves MGame, MYLYUser and the
     * other models without a common type. It throws if an item has no such public field or the
     * field is not a String.
     */
    private static List<String> ids(List<?> items) throws Exception {
        List<String> ids = new ArrayList<>();
        for (Object o : items) {
            ids.add((String) o.getClass().getField("id").get(o));
        }
        return ids;
    }

    @Test
    public void gameListsAndSearch() throws Exception {
        ApiRequests.searchGames(ctx, "剑侠", "1", r);
        List<MGame> found = r.await();
        assertEquals("剑侠传说", found.get(0).name);
        ApiRequests.loadHotGames(ctx, "1", r);
        List<MGame> hot = r.await();
        assertEquals("110", hot.get(0).id);
        GameApi.findGamesByActivityId(ctx, "901", "1", r);
        // The games of activity 901 are expected in this exact order.
        assertEquals(List.of("101", "104", "107"), ids(r.<List<MGame>>await()));
        ApiRequests.searchGames(ctx, "没有这个游戏", "1", r);
        // A keyword with no match produces the Integer -9998 rather than an empty list.
        assertEquals(-9998, (int) r.<Integer>await());
    }

    @Test
    public void gameDetailData() throws Exception {
        // Arguments are game 107, page 1 and user 1002. ResponseModel carries several endpoint
        // results, each in a field named after its endpoint.
        ApiRequests.loadGameDetails(ctx, "107", "1", "1002", r);
        ResponseModel m = r.await();
        assertEquals("全民枪战", m.games_findGameById.name);
        assertEquals(List.of("204"), ids(m.games_findAllGameGuides));
        assertEquals(List.of("302"), ids(m.games_findAllGameVideos));
        assertEquals(1, m.users_isUserFavGame);
    }

    @Test
    public void favourites() throws Exception {
        // Saves a login for user 1003 first; cancelFavGame below is passed no user id.
        GameHelper.saveUserInfo(ctx, "{\"id\":\"1003\",\"access_token\":\"tk1003\"}");
        GameApi.addFavGame(ctx, "1003", "102", r);
        assertEquals(1, r.<MResponse>await().code);
        // A second add of the same game replies with a message instead of a failure code.
        GameApi.addFavGame(ctx, "1003", "102", r);
        assertEquals("已经收藏过了", r.<MResponse>await().msg);
        UserApi.findAllFavGames(ctx, "1003", "1", r);
        assertTrue(ids(r.<List<MGame>>await()).contains("102"));
        UserApi.cancelFavGame(ctx, "102", r);
        assertEquals(1, r.<MResponse>await().code);
        UserApi.findAllFavGames(ctx, "1003", "1", r);
        // Once the only favourite is cancelled, the empty list comes back as -9998.
        assertEquals(-9998, (int) r.<Integer>await());
    }

    @Test
    public void friendsAndRequests() throws Exception {
        // Request, listing, agreement, friends list and deletion must run in this order, since
        // each step depends on the server state left by the one before.
        UserApi.sendFriendRequest(ctx, "1003", "1005", r);
        assertEquals(1, r.<MResponse>await().code);
        UserApi.findAllFriendRequest(ctx, "1005", "1", r);
        assertTrue(ids(r.<List<MYLYUser>>await()).contains("1003"));
        UserApi.agreeFriendRequest(ctx, "1003", "1005", r);
        assertEquals(1, r.<MResponse>await().code);
        UserApi.findAllUserFriends(ctx, "1005", "1", r);
        assertTrue(ids(r.<List<MYLYUser>>await()).contains("1003"));
        UserApi.deleteFriendShip(ctx, "1005", "1003", r);
        assertEquals(1, r.<MResponse>await().code);
    }

    @Test
    public void messages() throws Exception {
        UserApi.leaveMessageToUser(ctx, "1004", "1005", "明天见", "0", r);
        // The id returned for the new message is what deleteToUserMessage needs below.
        String id = r.<MResponse>await().id;
        UserApi.findAllToUserMessagesByTimeLine(ctx, "1004", "1005", "1", r);
        // The message just left is first on the timeline, and its sender is filled in as user
        // 1004.
        MUserMessage first = r.<List<MUserMessage>>await().get(0);
        assertEquals("明天见", first.content);
        assertEquals("1004", first.user.id);
        UserApi.deleteToUserMessage(ctx, "1004", "1005", id, r);
        assertEquals(1, r.<MResponse>await().code);
    }

    @Test
    public void giftsAndClaims() throws Exception {
        GiftApi.getGameGiftInfo(ctx, "406", "1004", r);
        // The remaining count is read before claiming so the drop can be checked afterwards.
        int left = r.<MGift>await().leaving_count;
        GiftApi.pickGiftSn(ctx, "1004", "406", r);
        MGiftResponse picked = r.await();
        assertEquals(1, picked.code);
        assertTrue(picked.data.startsWith("LG"));
        // Claiming again returns the same code, not a new one, so the count falls by exactly one
        // (for example 20 becomes 19).
        GiftApi.pickGiftSn(ctx, "1004", "406", r);
        assertEquals(picked.data, r.<MGiftResponse>await().data);
        GiftApi.getGameGiftInfo(ctx, "406", "1004", r);
        MGift after = r.await();
        assertEquals(left - 1, after.leaving_count);
        assertEquals(picked.data, after.sn);
    }

    @Test
    public void treasures() throws Exception {
        GiftApi.pickTreasureScore(ctx, "1005", "504", r);
        assertEquals(1, r.<MResponse>await().code);
        GiftApi.getUserTreasures(ctx, "1005", "1", r);
        assertEquals(List.of("504"), ids(r.<ResponseModel>await().users_findAllUserTreasures));
        // Treasure 503 has nothing left, so its reply carries a message rather than points.
        GiftApi.pickTreasureScore(ctx, "1005", "503", r);
        assertEquals("宝藏已经被寻完了", r.<MResponse>await().msg);
    }

    @Test
    public void forumAndGroups() throws Exception {
        // The last argument is passed empty.
        ForumApi.sendGroupMessage(ctx, "1004", "105", "求高分技巧", "", r);
        assertEquals(1, r.<MResponse>await().code);
        ForumApi.likeGroup(ctx, "1004", "105", r);
        assertEquals(1, r.<MResponse>await().code);
        // loadGroupDetail combines group info and the message timeline; the post just sent comes
        // first, and the like shows as is_like 1.
        ApiRequests.loadGroupDetail(ctx, "105", "1004", "", "", r);
        ResponseModel m = r.await();
        assertEquals(1, m.games_findGroupInfo.is_like);
        MGroupMessage first = m.games_findAllGameForumMessagesByTimeLine.get(0);
        assertEquals("求高分技巧", first.content);
        // Lists the replies under message 801 of game 101.
        ForumApi.getForumMessages(ctx, "101", "1004", "801", "", r);
        assertEquals("802", r.<ResponseModel>await().games_findAllForumMessagesByParentMessageId.get(0).id);
    }

    @Test
    public void userInfoAndRiches() throws Exception {
        UserApi.getUserInfo(ctx, "1002", r);
        assertEquals("小红", r.<ResponseModel>await().users_userInfo.name);
        UserApi.getUserInfo(ctx, "1999", r); // no such user: the reply has no users_userInfo
        assertEquals(-9998, (int) r.<Integer>await());
        // loadUserRiches combines the riches record, whose user_id is a number, with the user's
        // info.
        ApiRequests.loadUserRiches(ctx, "1002", r);
        ResponseModel m = r.await();
        assertEquals(1002, m.users_userRichesInfo.user_id);
        assertEquals("小红", m.users_userInfo.name);
    }

    @Test
    public void deviceApps() throws Exception {
        // Reports one installed package; the server matches it to game 104.
        JSONArray apps = new JSONArray().put(new JSONObject().put("package_name", "com.yly.xiaoxiao"));
        GameApi.uploadAllDeviceAppinfo(ctx, apps, "1001", r);
        assertEquals(List.of("104"), ids(r.<List<MGame>>await()));
        GameApi.deviceDownloadGame(ctx, "1001", "104", r);
        MResponse done = r.await();
        assertEquals(1, done.code);
        assertNotNull(done.data);
        // Feeds the callback a status 0 body directly, without a server call, and expects it to
        // pass on -9999.
        new DeviceDownloadGameCallback(r).onSuccess("{\"status\":\"0\",\"msg\":\"游戏不存在\"}");
        assertEquals(-9999, (int) r.<Integer>await());
    }
}
