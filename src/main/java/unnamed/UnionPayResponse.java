package unnamed;

/**
 * 银联订单信息
 */
public final class UnionPayResponse {
    /** 交易流水号 */
    public String tradeNo;
}
