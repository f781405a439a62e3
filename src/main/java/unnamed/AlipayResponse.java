/*
 * Plain data object that PayHelper.parseResponse fills with the Alipay order fields from the
 * online payment reply.
 */
package unnamed;

/**
 * 支付宝订单信息
 */
public final class AlipayResponse {
    public String partner;
    public String seller;
    public String outTradeNo;
    public String subject;
    public String body;
    public String totalFee;
    public String notifyUrl;
    /** 可为空 */
    public String externToken;
    public String sign;
    public String signType;
}
