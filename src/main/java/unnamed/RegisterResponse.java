/*
 * Builds the JSON bodies for the account, payment-password and order requests, and reads the
 * replies back into fields. Every builder passes alternating key and value arguments to toJson, so
 * each request's field names appear only in its argument list. parse and parseOrder turn a reply
 * body into values, giving null or two empty strings when the body is not a JSON object.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号接口的请求报文与应答
 */
public final class RegisterResponse {

    /**
     * Each reply field holds the value parse read for its key, or an empty string when the key is
     * absent, because optString returns "" for a missing key.
     */
    private String status;
    private String result;
    private String profileId;
    private String accessToken;
    private String automaticLogin;
    private String isActivated;

    /**
     * 键值对依次写成 JSON 报文
     */
    static String toJson(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            // The bound i + 1 < pairs.length drops a trailing key that has no value: with five
            // arguments the loop writes pairs 0-1 and 2-3 and ignores pairs[4].
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // A null value is written as "" so every listed key appears in the body; a
                // repeated key keeps only its last value, since put replaces the earlier one.
                json.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
            }
        } catch (JSONException e) {
            // If put throws, the pairs written before it are still returned in the body.
            e.printStackTrace();
        }
        return json.toString();
    }

    /** 注册 */
    public static String buildRequest(Context context, String userName, String password, String confirmPassword,
            String version, String appId, String partnerId, String serverId, String sign) {
        // Only this builder adds deviceId, read from the context; none of the other builders take
        // a context.
        return toJson("userName", userName, "password", password, "confirmPassword", confirmPassword,
                "version", version, "appId", appId, "partnerId", partnerId, "serverId", serverId, "sign", sign,
                "deviceId", CommonUtils.getDeviceId(context));
    }

    /** 手机快速注册，验证码作为初始密码 */
    public static String buildRequest(String mobile, String password, String version, String appId,
            String partnerId, String serverId, String sign) {
        return toJson("mobile", mobile, "password", password, "version", version, "appId", appId,
                "partnerId", partnerId, "serverId", serverId, "sign", sign);
    }

    /** 设置或修改支付密码 */
    public static String buildRequest(String profileId, String accessToken, String partnerId, String appId,
            String serverId, String oldPassword, String newPassword, String confirmPassword, String sign) {
        // The key is written as profileID, the same spelling parse reads from replies, even though
        // the parameter is named profileId.
        return toJson("profileID", profileId, "accessToken", accessToken, "partnerId", partnerId, "appId", appId,
                "serverId", serverId, "oldPassword", oldPassword, "newPassword", newPassword,
                "confirmPassword", confirmPassword, "sign", sign);
    }

    public static String buildLoginRequest(String userName, String password, String captcha, String version,
            String appId, String partnerId, String serverId, String sign) {
        return toJson("userName", userName, "password", password, "captcha", captcha, "version", version,
                "appId", appId, "partnerId", partnerId, "serverId", serverId, "sign", sign);
    }

    public static String buildAutoLoginRequest(String version, String appId, String partnerId, String serverId,
            String sign, String profileID, String accessToken, String authCode) {
        return toJson("version", version, "appId", appId, "partnerId", partnerId, "serverId", serverId,
                "sign", sign, "profileID", profileID, "accessToken", accessToken, "authCode", authCode);
    }

    public static String buildExitRequest(String version, String appId, String partnerId, String serverId,
            String sign, String profileID, String accessToken) {
        // Logout reuses the auto-login body with authCode null, so the body still carries
        // authCode, as an empty string.
        return buildAutoLoginRequest(version, appId, partnerId, serverId, sign, profileID, accessToken, null);
    }

    /** 提交订单 */
    public static String buildParams(String nonce, String signature, String appKey, String serverID, String userID,
            String chargeAccount, String goodsName, String totalPay, String extraInfo, String callbackUrl,
            String callbackExt, String version) {
        return toJson("nonce", nonce, "signature", signature, "appKey", appKey, "serverID", serverID,
                "userID", userID, "chargeAccount", chargeAccount, "goodsName", goodsName, "totalPay", totalPay,
                "extraInfo", extraInfo, "callbackUrl", callbackUrl, "callbackExt", callbackExt, "version", version);
    }

    /**
     * @return 应答，无法解析时为 null
     */
    public static RegisterResponse parse(String body) {
        try {
            // Any body that is not a JSON object lands in the catch and yields null, so callers
            // must check for null before using the getters.
            JSONObject json = new JSONObject(body);
            RegisterResponse response = new RegisterResponse();
            response.status = json.optString("status");
            response.result = json.optString("result");
            response.profileId = json.optString("profileID");
            response.accessToken = json.optString("accessToken");
            response.automaticLogin = json.optString("automaticLogin");
            response.isActivated = json.optString("isActivated");
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return {订单号, 支付协议}
     */
    public static String[] parseOrder(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // Missing keys give empty strings, so a reply without an order has the same {"", ""}
            // shape as an unreadable body.
            return new String[] {json.optString("orderID"), json.optString("payAgreement")};
        } catch (Exception e) {
            e.printStackTrace();
            return new String[] {"", ""};
        }
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAutomaticLogin() {
        return automaticLogin;
    }

    /**
     * @return "Y" 已激活，"N" 未激活
     */
    public String isActivated() {
        // Returns the raw isActivated value; anything other than "Y" or "N", including "" when the
        // key was absent, is passed through unchanged.
        return isActivated;
    }
}
