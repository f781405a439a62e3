package unnamed;

/**
 * 一次支付的宿主对象，在支付宝与银联插件的回调之间传递（回调不读取其成员）
 */
public final class PaymentHost {
}
