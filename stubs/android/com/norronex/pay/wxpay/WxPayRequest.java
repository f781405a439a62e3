// Stand-in for the maker's WeChat pay request: the fields of a WeChat PayReq.
package com.norronex.pay.wxpay;

public class WxPayRequest {
    public String partnerId;
    public String nonceStr;
    public String prepayId;
    public String sign;
    public String timeStamp;
    public String packageValue;
}
