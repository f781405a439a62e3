/*
 * Builds the request JSON for the SMS code endpoint and reads its reply. buildParams and parse are
 * independent static methods, and parse returns null for a missing or unreadable body.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 短信验证码接口的请求报文与应答
 */
public final class CheckCodeResponse {

    /** "Y" 成功，"N" 失败 */
    public String status;
    public String message;
    /** E001、E002 时不能再获取验证码 */
    public String code;

    /**
     * @param channel 发送渠道，或验证时为 "validate"
     */
    public static String buildParams(String profileId, String accessToken, String mobile, String version,
            String appId, String partnerId, String serverId, String channel, String checkCode, String sign) {
        // Passes key and value pairs in turn to RegisterResponse.toJson. The profile key is
        // spelled "profileID".
        return RegisterResponse.toJson("profileID", profileId, "accessToken", accessToken, "mobile", mobile,
                "version", version, "appId", appId, "partnerId", partnerId, "serverId", serverId,
                "channel", channel, "checkCode", checkCode, "sign", sign);
    }

    /**
     * @return 应答，无应答或无法解析时为 null
     */
    public static CheckCodeResponse parse(String body) {
        // A null body returns null at once instead of going through the exception path.
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            CheckCodeResponse response = new CheckCodeResponse();
            // optString returns "" for a missing key, so a parsed response has no null fields.
            response.status = json.optString("status");
            response.message = json.optString("message");
            response.code = json.optString("code");
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
