// Stand-in for the maker's Alipay result parser: reads resultStatus/memo/result and the order fields of the result.
package com.norronex.pay.alipay;

public class AlipayResult {
    public String resultStatus;
    public boolean success;
    public String orderNum;
    public String totalPay;
    private final String memo;
    private final String result;

    public AlipayResult(String raw) {
        resultStatus = value(raw, "resultStatus={");
        memo = value(raw, "memo={");
        result = value(raw, "result={");
    }

    private static String value(String text, String key) {
        int start = text.indexOf(key);
        if (start < 0) {
            return "";
        }
        start += key.length();
        int end = text.indexOf("};", start);
        return text.substring(start, end < 0 ? text.lastIndexOf('}') : end);
    }

    /** Fields out_trade_no, total_fee and success="true" of the result. */
    public void parse() {
        success = "true".equals(field("success"));
        orderNum = field("out_trade_no");
        totalPay = field("total_fee");
    }

    private String field(String name) {
        for (String pair : result.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    public String getMemo() {
        return memo;
    }
}
