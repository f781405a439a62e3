// Stand-in for the game SDK's account server (com.cyroza.game.sdk): register, quick register, SMS codes, activation, login with captcha, auto login, exit.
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
        String profileId, name, password, token, mobile;
        boolean activated;
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    private static final Map<String, String> CAPTCHAS = new HashMap<>();
    private static final Set<String> CAPTCHA_SESSIONS = new HashSet<>();
    private static final Random RANDOM = new Random();
    private static int lastId = 10000;
    private static String lastCaptcha;

    /** The SMS code last sent to a mobile (what the phone would show). */
    public static synchronized String smsCode(String mobile) {
        return SMS_CODES.get(mobile);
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
            default:
                return fail("E404", "未知接口");
        }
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
