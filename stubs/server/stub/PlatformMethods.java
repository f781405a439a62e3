// Stand-in for the platform SDK's API methods (users_*, pay_*) on the app's API server: accounts it holds, SMS codes it returns, orders unpaid until coins and coupons cover them or a pay provider's success is reported.
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public final class PlatformMethods {
    /** The SMS code last sent to each phone (what the phone would receive). */
    public static final Map<String, String> CODES = new HashMap<>();
    /** Open orders by order id: user id, amount in yuan, paid. */
    public static final Map<String, JSONObject> ORDERS = new HashMap<>();
    /** The coupons each user holds, seeded from stubs/data/platform-data.json. */
    static final JSONArray TICKETS = seed();
    private static final Random RANDOM = new Random();

    private PlatformMethods() {
    }

    static JSONArray seed() {
        try (InputStream in = PlatformMethods.class.getResourceAsStream("/platform-data.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("tickets");
        } catch (IOException e) {
            throw new IllegalStateException("platform-data.json", e);
        }
    }

    static void register() {
        ApiHandler.register("users_login", p -> account(p.getString(0), p.getString(1)));
        ApiHandler.register("users_verifyPhone", PlatformMethods::verifyPhone);
        ApiHandler.register("users_signin", PlatformMethods::signInOrByPhone);
        ApiHandler.register("users_signinByPhone", p -> codeOk(p.getString(0), p.getString(3))
                ? signIn(p.getString(1), p.getString(2), p.getString(0)) : answer(1035, "验证码错误"));
        ApiHandler.register("users_loginByPhone", p -> !codeOk(p.getString(0), p.getString(1)) ? answer(1035, "验证码错误")
                : byField("phone", p.getString(0)) == null ? answer(1031, "该手机号未注册") : session(byField("phone", p.getString(0))));
        ApiHandler.register("users_bindPhone", PlatformMethods::bindPhone);
        ApiHandler.register("users_logout", p -> {
            JSONObject u = byToken(p.getString(0), p.getString(1));
            if (u != null) {
                u.put("access_token", "tk" + ApiHandler.DATA.newId());
            }
            return u == null ? answer(1003, "需登录后才能执行操作") : answer(1, "退出成功");
        });
        ApiHandler.register("users_getUserInfo", PlatformMethods::gomeUser);
        ApiHandler.register("pay_getPayInfo", PlatformMethods::payInfo);
        ApiHandler.register("pay_confirmToPay", PlatformMethods::confirmToPay);
        ApiHandler.register("pay_receivePaySuccessOrderInfo", PlatformMethods::paySuccess);
    }

    static JSONObject answer(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    static JSONArray users() {
        return ApiHandler.DATA.root.getJSONArray("users");
    }

    public static JSONObject byField(String field, String value) {
        for (int i = 0; i < users().size(); i++) {
            if (value != null && value.equals(users().getJSONObject(i).getString(field))) {
                return users().getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject byToken(String id, String token) {
        JSONObject u = byField("id", id);
        return u != null && u.getString("access_token").equals(token) ? u : null;
    }

    /** The signed-in user as the platform keeps it: its own account is its platform account. */
    static JSONObject session(JSONObject u) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[] {"id", "name", "access_token", "status", "bindPhone", "avatar", "sex"}) {
            o.put(k, u.get(k));
        }
        JSONObject platform = new JSONObject(true);
        platform.put("id", u.containsKey("gome_id") ? u.getString("gome_id") : u.getString("id"));
        platform.put("access_token", u.containsKey("gome_token") ? u.getString("gome_token") : u.getString("access_token"));
        o.put("platform", platform);
        return o;
    }

    static JSONObject account(String name, String password) {
        JSONObject u = byField("account", name);
        if (u == null) {
            return answer(1030, "账号不存在");
        }
        return u.getString("password").equals(password) ? session(u) : answer(1032, "密码错误");
    }

    static JSONObject signIn(String name, String password, String phone) {
        if (byField("account", name) != null) {
            return answer(1034, "账号已存在");
        }
        JSONObject u = new JSONObject(true);
        u.put("id", ApiHandler.DATA.newId());
        u.put("name", name);
        u.put("account", name);
        u.put("password", password);
        u.put("phone", phone == null ? "" : phone);
        u.put("access_token", "tk" + u.getString("id"));
        u.put("bindPhone", phone != null);
        u.put("status", 1);
        u.put("coin", 0);
        users().add(u);
        return session(u);
    }

    /** [name, password] registers; [name, phone] (the silent phone sign-in) signs in the account holding the phone, made on first sight. */
    static JSONObject signInOrByPhone(JSONArray p) {
        String key = p.getString(1);
        if (key == null || !key.matches("1\\d{10}")) {
            return signIn(p.getString(0), key, null);
        }
        JSONObject u = byField("phone", key);
        return u != null ? session(u) : signIn(p.getString(0), "", key);
    }

    static boolean codeOk(String phone, String code) {
        return code != null && code.equals(CODES.remove(phone));
    }

    /** Type 1 login (1031 for a phone it does not hold), 2 register, 3 bind; the reply is encrypted. */
    static String verifyPhone(JSONArray p) {
        String phone = p.getString(0);
        JSONObject reply;
        if ("3".equals(p.getString(1)) && byField("phone", phone) != null) {
            reply = answer(1033, "该手机号已绑定其他账号");
        } else {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(phone, code);
            reply = answer("1".equals(p.getString(1)) && byField("phone", phone) == null ? 1031 : 1, "验证码已发送");
            JSONObject data = new JSONObject(true);
            data.put("verifycode", code);
            data.put("validtime", "300");
            reply.put("data", data);
        }
        return Base64.getEncoder().encodeToString(encrypt(reply.toJSONString().getBytes(StandardCharsets.UTF_8)));
    }

    static JSONObject bindPhone(JSONArray p) {
        JSONObject u = byField("id", p.getString(0));
        if (u == null) {
            return answer(1003, "需登录后才能执行操作");
        }
        if (!codeOk(p.getString(1), p.getString(2))) {
            return answer(1035, "验证码错误");
        }
        u.put("phone", p.getString(1));
        u.put("bindPhone", true);
        return answer(1, "绑定成功");
    }

    /** A Gome account the game SDK's server holds: the platform user holding that Gome profile, made on first sight. */
    static JSONObject gomeUser(JSONArray p) {
        JSONObject gome = p.getJSONObject(0);
        if (!GameSdkHandler.holds(gome.getString("id"), gome.getString("access_token"))) {
            return answer(1003, "登录已失效，请重新登录");
        }
        JSONObject u = byField("gome_id", gome.getString("id"));
        if (u == null) {
            u = byField("id", signIn("gm" + gome.getString("id"), "", null).getString("id"));
            u.put("gome_id", gome.getString("id"));
        }
        u.put("gome_token", gome.getString("access_token"));
        return session(u);
    }

    /** [profileId, accessToken, totalPay, desc, extendJSON]: a new unpaid order, the coin balance and the user's coupons. */
    static JSONObject payInfo(JSONArray p) {
        JSONObject u = byToken(p.getString(0), p.getString(1));
        if (u == null) {
            return answer(1003, "需登录后才能执行操作");
        }
        JSONObject order = new JSONObject(true);
        order.put("order_id", "QL" + ApiHandler.DATA.newId());
        order.put("user_id", u.getString("id"));
        order.put("total", p.getString(2));
        order.put("desc", p.getString(3));
        order.put("paid", false);
        order.put("extend", JSON.parseObject(p.getString(4)));
        ORDERS.put(order.getString("order_id"), order);
        JSONArray tickets = new JSONArray();
        for (int i = 0; i < TICKETS.size(); i++) {
            if (u.getString("id").equals(TICKETS.getJSONObject(i).getString("user_id"))) {
                tickets.add(TICKETS.getJSONObject(i));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("order_id", order.getString("order_id"));
        data.put("account_balance", u.getIntValue("coin"));
        data.put("ticket", tickets);
        JSONObject reply = answer(1, "");
        reply.put("code", "1");
        reply.put("data", data);
        return reply;
    }

    /** [orderNum, money, coins used (1/100 yuan), couponId, couponAmount, payType]: coins pay at once, providers get their order. */
    static JSONObject confirmToPay(JSONArray p) {
        JSONObject order = ORDERS.get(p.getString(0));
        if (order == null) {
            return answer(0, "订单不存在");
        }
        JSONObject u = byField("id", order.getString("user_id"));
        int coins = (int) Float.parseFloat(p.getString(2));
        if (coins > u.getIntValue("coin")) {
            return answer(0, "金币余额不足");
        }
        JSONObject ticket = null;
        for (int i = 0; i < TICKETS.size(); i++) {
            JSONObject t = TICKETS.getJSONObject(i);
            if (t.getString("ticket_id").equals(p.getString(3)) && t.getString("user_id").equals(u.getString("id"))) {
                ticket = t;
            }
        }
        if (ticket == null && !"-1".equals(p.getString(3))) {
            return answer(0, "优惠券不可用");
        }
        order.put("coins", coins);
        order.put("ticket", ticket);
        String type = p.getString(5);
        String num = order.getString("order_id");
        String money = p.getString(1);
        String payload;
        if ("6".equals(type) || "7".equals(type)) {
            if (coins + (ticket == null ? 0 : ticket.getFloatValue("money") * 100) < Float.parseFloat(order.getString("total")) * 100) {
                return answer(0, "支付金额不足");
            }
            settle(order);
            payload = "{\"order_info\":{\"orderNum\":\"" + num + "\",\"totalPay\":\"" + order.getString("total") + "\"}}";
        } else if ("1".equals(type)) {
            payload = "out_trade_no=\"" + num + "\"&total_fee=\"" + money + "\"&subject=\"" + order.getString("desc") + "\"";
        } else if ("3".equals(type)) {
            payload = "tn" + num;
        } else if ("8".equals(type)) {
            JSONObject info = new JSONObject(true);
            for (String k : new String[] {"MERCHANTID", "SUBMERCHANTID", "MERCHANTPWD", "ATTACHAMOUNT", "ORDERTIME",
                    "ORDERVALIDITYTIME", "CUSTOMERID", "CURTYPE", "BACKMERCHANTURL", "ATTACH", "PRODUCTID", "USERIP",
                    "DIVDETAILS", "MAC", "BUSITYPE"}) {
                info.put(k, "");
            }
            info.put("ORDERSEQ", num);
            info.put("ORDERAMOUNT", money);
            info.put("PRODUCTAMOUNT", money);
            info.put("PRODUCTDESC", order.getString("desc"));
            JSONObject o = new JSONObject();
            o.put("order_info", info);
            payload = o.toJSONString();
        } else if ("9".equals(type)) {
            JSONObject o = new JSONObject(true);
            o.put("partnerid", "stub");
            o.put("noncestr", num);
            o.put("prepayid", "wx" + num);
            o.put("sign", "");
            o.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.put("package", "Sign=WXPay");
            payload = o.toJSONString();
        } else {
            return answer(0, "不支持的支付方式");
        }
        JSONObject reply = answer(1, "");
        reply.put("code", "1");
        reply.put("data", Base64.getEncoder().encodeToString(compress(payload.getBytes(StandardCharsets.UTF_8))));
        return reply;
    }

    /** [userId, token, orderId, totalFee, payType, payInfo, platform, appId, channelId, version, result]: a pay provider's success marks the order paid. */
    static JSONObject paySuccess(JSONArray p) {
        JSONObject u = byToken(p.getString(0), p.getString(1));
        JSONObject order = ORDERS.get(p.getString(2));
        if (u == null) {
            return answer(1003, "需登录后才能执行操作");
        }
        if (order == null || !order.getString("user_id").equals(u.getString("id"))) {
            return answer(0, "订单不存在");
        }
        order.put("app_id", p.getString(7));
        order.put("channel_id", p.getString(8));
        order.put("version", p.getString(9));
        settle(order);
        return answer(1, "已支付");
    }

    /** A paid order spends its coins and coupon; a recharge (type 3) adds its amount as coins, 100 a yuan. */
    static void settle(JSONObject order) {
        if (order.getBooleanValue("paid")) {
            return;
        }
        JSONObject u = byField("id", order.getString("user_id"));
        int coins = order.getIntValue("coins");
        if (order.getJSONObject("extend") != null && order.getJSONObject("extend").getIntValue("type") == 3) {
            coins -= Math.round(Float.parseFloat(order.getString("total")) * 100);
        }
        u.put("coin", u.getIntValue("coin") - coins);
        TICKETS.remove(order.get("ticket"));
        order.put("paid", true);
    }

    /** The encoding StringUtil.decrypt reads: every byte inverted. */
    static byte[] encrypt(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ 0xFF);
        }
        return out;
    }

    /** The encoding StringUtil.decompress reads: GZIP. */
    static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
