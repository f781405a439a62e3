/*
 * Builds the online payment request JSON and turns the reply into an order object for the chosen
 * platform. The same payPlatType must be passed to parseResponse as to buildParams, because that
 * value alone decides which reply fields are read.
 */
package unnamed;

import com.cyroza.game.sdk.server.PayServer;

import org.json.JSONObject;

/**
 * 在线支付接口的请求报文与应答
 */
public final class PayHelper {

    /**
     * @param payPlatType 1 支付宝，3 银联
     */
    public static String buildParams(String orderId, String profileId, int payPlatType, int channelId, String sign,
            String appId, String version) {
        // The int arguments become strings, so every value in the request is a JSON string.
        return RegisterResponse.toJson("orderNum", orderId, "profileID", profileId, "payPlatType",
                String.valueOf(payPlatType), "channelId", String.valueOf(channelId), "sign", sign, "appId", appId,
                "version", version);
    }

    /**
     * @return 支付宝为 AlipayResponse，银联为 UnionPayResponse，无法解析时为 null
     */
    public static Object parseResponse(String body, int payPlatType) {
        try {
            JSONObject json = new JSONObject(body);
            // Only the Alipay constant takes this branch. Any other value, including 3 and unknown
            // codes, is read as a UnionPay reply.
            if (payPlatType == PayServer.PAYMENT_ONLINEPAYMENT_PLAT_ZHIFUBAO) {
                AlipayResponse response = new AlipayResponse();
                response.partner = json.optString("partner");
                response.seller = json.optString("seller");
                response.outTradeNo = json.optString("outTradeNo");
                response.subject = json.optString("subject");
                response.body = json.optString("body");
                response.totalFee = json.optString("totalFee");
                response.notifyUrl = json.optString("notifyUrl");
                // optString returns "" when the key is absent, so an order without a token has an
                // empty string here, not null.
                response.externToken = json.optString("externToken");
                response.sign = json.optString("sign");
                response.signType = json.optString("signType");
                return response;
            }
            // A UnionPay reply reads only tradeNo.
            UnionPayResponse response = new UnionPayResponse();
            response.tradeNo = json.optString("tradeNo");
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or a null body ends up here and gives null, for either platform.
            return null;
        }
    }
}
