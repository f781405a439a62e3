/*
 * Wraps a reply body as a JSONObject and reads the success flag and failure reason from it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 应答报文：isSuccess 为 "Y" 表示成功，失败原因在 failReason
 */
public final class ApiResponse {

    private JSONObject json;

    public ApiResponse(String body) {
        try {
            json = new JSONObject(body);
        } catch (Exception e) {
            // A body that cannot be parsed becomes an empty object, so getFlag returns "" and
            // isSuccess is false.
            json = new JSONObject();
        }
    }

    public String getFlag() {
        return json.optString("isSuccess");
    }

    public boolean isSuccess() {
        // The comparison ignores case, so "y" also counts as success.
        return "Y".equalsIgnoreCase(getFlag());
    }

    public JSONObject getJson() {
        return json;
    }

    public String getMessage() {
        return json.optString("failReason");
    }
}
