// Stand-in for the game SDK's account and order server (com.cyroza.game.sdk): register, quick register, SMS codes, activation, login with captcha, auto login, exit, coupons, account status, payment password, submit order, online pay order info.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Accounts live in memory: only those registered here can sign in. Names and passwords arrive
 * encrypted and are stored and compared as received; no key is held here, so a quick register's
 * encrypted SMS code is taken only for a mobile that a code was sent to.
 */
public final class GameSdkHandler implements HttpHandler {

    static final class Account {
        String profileId, name, password, token, mobile, payPassword;
        boolean activated, phoneVerified;
    }

    static final class Order {
        String userId, payable;
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    /** Coupons by game user: id → {amount, expiry}. */
    private static final Map<String, Map<String, String[]>> COUPONS = new HashMap<>();
    private static final Map<String, Order> ORDERS = new HashMap<>();
    private static int lastOrder = 500000;
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    private static final Set<String> CAPTCHA_SESSIONS = new HashSet<>();
    private static final Random RANDOM = new Random();
    private static int lastId = 10000;
    private static String lastCaptcha;

    /** The SMS code last sent to a mobile (what the phone would show). */
    public static synchronized String smsCode(String mobile) {
        return SMS_CODES.get(mobile);
    }

    /** Hands a game user a coupon (the data a test puts in). */
    public static synchronized void giveCoupon(String userId, String couponId, String amount, String expiry) {
        COUPONS.computeIfAbsent(userId, k -> new HashMap<>()).put(couponId, new String[] {amount, expiry});
    }

    /** The code drawn on the last captcha image. */
    public static synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String session = session(ex);
        String path = ex.getRequestURI().getPath().substring("/gamesdk/".length());
        byte[] out;
        String type = "application/json; charset=utf-8";
        synchronized (GameSdkHandler.class) {
            if (path.equals("captcha")) {
                out = captchaImage(CAPTCHAS.get(session));
                type = "image/png";
            } else if (path.equals("forgetPassword")) {
                out = "<html><body><h3>找回密码</h3><p>请联系客服重置密码。</p></body></html>".getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = answer(path, read(ex), session).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JSONObject answer(String path, JSONObject in, String session) {
        Account account = byToken(in.optString("profileID"), in.optString("accessToken"));
        String mobile = in.optString("mobile");
        switch (path) {
            case "register":
                if (find(in.optString("userName"), null) != null) {
                    return fail("E003", "用户名已存在");
                }
                Account created = create(in.optString("userName"), in.optString("password"), null);
                return ok("profileID", created.profileId, "accessToken", created.token, "automaticLogin", "Y",
                        "isActivated", "N");
            case "checkCode":
                if (byMobile(mobile) != null) {
                    return ok("status", "N", "message", "该手机号已注册", "code", "E001");
                }
                SMS_CODES.put(mobile, sixDigits());
                return ok("status", "Y");
            case "quickRegister":
                if (byMobile(mobile) != null || SMS_CODES.remove(mobile) == null) {
                    return fail("E006", "请先获取短信验证码");
                }
                Account quick = create(mobile, in.optString("password"), mobile);
                return ok("status", "Y", "profileID", quick.profileId, "accessToken", quick.token);
            case "sendCode":
                if (account == null || (byMobile(mobile) != null && byMobile(mobile) != account)) {
                    return ok("status", "N", "message", account == null ? "登录已失效" : "该手机号已绑定其他账号");
                }
                SMS_CODES.put(mobile, sixDigits());
                return ok("status", "Y");
            case "validate":
                if (account == null || !in.optString("checkCode").equals(SMS_CODES.get(mobile))) {
                    return ok("status", "N", "message", "验证码错误");
                }
                SMS_CODES.remove(mobile);
                account.mobile = mobile;
                account.activated = true;
                account.phoneVerified = true;
                return ok("status", "Y", "accountName", account.profileId, "mobile", mobile);
            case "login":
                return login(in, session);
            case "verifyImg":
                lastCaptcha = String.valueOf(1000 + RANDOM.nextInt(9000));
                CAPTCHAS.put(session, lastCaptcha);
                return ok("photoUrl", "captcha?t=" + System.nanoTime());
            case "autoLogin":
                return account == null ? fail("E004", "登录已失效，请重新登录") : ok("result", "Y", "accessToken", account.token);
            case "exit":
                if (account == null) {
                    return fail("E004", "登录已失效");
                }
                account.token = token();
                return ok("result", "Y");
            case "couponList":
                return couponList(in.optString("userID"));
            case "accountStatus":
                if (account == null) {
                    return fail("E004", "登录已失效");
                }
                return ok("virtualAccountStatus", !account.activated ? "-2" : account.payPassword != null ? "1" : "0",
                        "mobile", account.mobile == null ? "" : account.mobile);
            case "payPassword":
                return payPassword(account, in);
            case "submitOrder":
                return submitOrder(in);
            case "onlinePay":
                return onlinePay(in);
            default:
                return fail("E404", "未知接口");
        }
    }

    private static JSONObject couponList(String userId) {
        org.json.JSONArray list = new org.json.JSONArray();
        for (Map.Entry<String, String[]> c : COUPONS.getOrDefault(userId, new HashMap<>()).entrySet()) {
            list.put(json(new JSONObject(), "couponID", c.getKey(), "couponNumber", "NO" + c.getKey(),
                    "couponAmount", c.getValue()[0], "couponExpirationDate", c.getValue()[1]));
        }
        JSONObject out = ok();
        try {
            out.put("data", new JSONObject().put("list", list));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** Setting needs a signed-in, activated account; changing an existing one needs the phone verified by SMS first. */
    private static JSONObject payPassword(Account account, JSONObject in) {
        if (account == null || !account.activated) {
            return fail("E004", account == null ? "登录已失效" : "请先绑定手机");
        }
        if (!in.optString("newPassword").equals(in.optString("confirmPassword"))) {
            return fail("E011", "两次输入的密码不一致");
        }
        if (account.payPassword != null && !account.phoneVerified) {
            return fail("E010", "请先验证手机");
        }
        account.payPassword = in.optString("newPassword");
        account.phoneVerified = false;
        return ok("status", "Y");
    }

    /** The game user is the SDK account (userID = profileID); a coupon needs the payment password and must be below the total. */
    private static JSONObject submitOrder(JSONObject in) {
        if (!"gamesdk".equals(in.optString("appKey"))) {
            return fail("E020", "应用未授权");
        }
        String userId = in.optString("userID");
        double total;
        try {
            total = Double.parseDouble(in.optString("totalPay"));
        } catch (NumberFormatException e) {
            return fail("E021", "金额错误");
        }
        JSONObject extra;
        try {
            extra = new JSONObject(in.optString("extraInfo"));
        } catch (org.json.JSONException e) {
            extra = new JSONObject();
        }
        String couponId = extra.optString("redTicketID");
        double payable = total;
        if (!couponId.isEmpty()) {
            String[] coupon = COUPONS.getOrDefault(userId, new HashMap<>()).get(couponId);
            Account account = ACCOUNTS.get(userId);
            if (coupon == null || Double.parseDouble(coupon[0]) >= total) {
                return fail("E022", "优惠券不可用");
            }
            if (account == null || account.payPassword == null || !account.payPassword.equals(extra.optString("payPassword"))) {
                return fail("E023", "支付密码错误");
            }
            COUPONS.get(userId).remove(couponId);
            payable = total - Double.parseDouble(coupon[0]);
        }
        Order order = new Order();
        order.userId = userId;
        order.payable = String.format("%.2f", payable);
        String orderId = String.valueOf(++lastOrder);
        ORDERS.put(orderId, order);
        return ok("orderID", orderId, "payAgreement", json(new JSONObject(), "totalPay", order.payable).toString());
    }

    /** The pay order info for Alipay (1) or UnionPay (3); paying itself happens at their stand-ins. */
    private static JSONObject onlinePay(JSONObject in) {
        Order order = ORDERS.get(in.optString("orderNum"));
        if (order == null || !order.userId.equals(in.optString("profileID"))) {
            return fail("E030", "订单不存在");
        }
        if ("3".equals(in.optString("payPlatType"))) {
            return ok("tradeNo", "TN" + in.optString("orderNum"));
        }
        return ok("partner", "2088000000000000", "seller", "pay@gamesdk.example", "outTradeNo", in.optString("orderNum"),
                "subject", "游戏充值", "body", "游戏充值", "totalFee", order.payable, "notifyUrl",
                "http://127.0.0.1:" + StubServer.PORT + "/gamesdk/notify", "sign", token(), "signType", "RSA");
    }

    /** After a failed login the session must give the captcha drawn for it. */
    private static JSONObject login(JSONObject in, String session) {
        if (CAPTCHA_SESSIONS.contains(session)) {
            String want = CAPTCHAS.remove(session);
            if (want == null || !want.equals(in.optString("captcha"))) {
                return fail("E008", "验证码错误", "needCaptcha", "Y");
            }
        }
        Account account = find(in.optString("userName"), in.optString("password"));
        if (account == null) {
            CAPTCHA_SESSIONS.add(session);
            return fail("E007", "用户名或密码错误", "needCaptcha", "Y");
        }
        CAPTCHA_SESSIONS.remove(session);
        account.token = token();
        return ok("profileID", account.profileId, "accessToken", account.token);
    }

    private static Account create(String name, String password, String mobile) {
        Account account = new Account();
        account.profileId = String.valueOf(++lastId);
        account.name = name;
        account.password = password;
        account.mobile = mobile;
        account.activated = mobile != null;
        account.token = token();
        ACCOUNTS.put(account.profileId, account);
        return account;
    }

    private static Account find(String name, String password) {
        for (Account account : ACCOUNTS.values()) {
            if (account.name.equals(name) && (password == null || account.password.equals(password))) {
                return account;
            }
        }
        return null;
    }

    private static Account byMobile(String mobile) {
        for (Account account : ACCOUNTS.values()) {
            if (mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    /** Whether this server holds the profile with this access token (the platform's Gome sign-in asks). */
    public static synchronized boolean holds(String profileId, String token) {
        return byToken(profileId, token) != null;
    }

    private static Account byToken(String profileId, String token) {
        Account account = ACCOUNTS.get(profileId);
        return account != null && account.token.equals(token) ? account : null;
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
    }

    private static String sixDigits() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    private static JSONObject ok(String... pairs) {
        return json("isSuccess", "Y", pairs);
    }

    private static JSONObject fail(String code, String reason, String... pairs) {
        JSONObject json = json("isSuccess", "N", pairs);
        return json(json, "failCode", code, "failReason", reason);
    }

    private static JSONObject json(String key, String value, String... pairs) {
        return json(json(new JSONObject(), key, value), pairs);
    }

    private static JSONObject json(JSONObject json, String... pairs) {
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
            return json;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request's form field "body", a JSON object. */
    private static JSONObject read(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            if (field.startsWith("body=")) {
                try {
                    return new JSONObject(URLDecoder.decode(field.substring(5), "UTF-8"));
                } catch (org.json.JSONException e) {
                    break;
                }
            }
        }
        return new JSONObject();
    }

    /** The JSESSIONID cookie, handed out on the first request without one. */
    private static String session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                if (part.trim().startsWith("JSESSIONID=")) {
                    return part.trim().substring(11);
                }
            }
        }
        String session = token();
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        return session;
    }

    private static byte[] captchaImage(String code) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.BLUE);
        g.drawString(code == null ? "" : code, 30, 26);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
