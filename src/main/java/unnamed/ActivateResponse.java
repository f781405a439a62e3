/*
 * Reads the phone activation reply into public string fields. parse returns null when the body is
 * not a JSON object.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 手机验证激活的应答
 */
public final class ActivateResponse {

    /** "Y" 成功，"N" 失败 */
    public String status;
    public String message;
    public String accountName;
    public String mobile;

    /**
     * @return 应答，无法解析时为 null
     */
    public static ActivateResponse parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            ActivateResponse response = new ActivateResponse();
            // optString returns "" for a missing key, so after a successful parse no field is
            // null.
            response.status = json.optString("status");
            response.message = json.optString("message");
            response.accountName = json.optString("accountName");
            response.mobile = json.optString("mobile");
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
