/*
 * Builds the request URL strings once per process. init reads the API_SERVER meta-data from the
 * app's own manifest and runs the address through ByteHelper.bytesToHex. It then appends a fixed
 * hex path suffix for each endpoint and stores the result in a public static field. It also calls
 * selectProtocol, which sets REQUEST_PROTOCOL from the address scheme. The URL fields stay null
 * until init has completed, so init must run before any request reads them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * AppConstants<br>
 * 接口地址为十六进制串：服务器地址取自 manifest 的 meta-data API_SERVER，后接各接口路径
 */
public final class AppConstants {

    /** "00" 使用 HTTPS 请求，"01" 使用 HTTP 请求 */
    public static String REQUEST_PROTOCOL = "01";

    /**
     * Null until init finishes. Each one is the converted server address followed directly by its
     * own suffix, with no separator.
     */
    public static String REGISTER_URL;
    public static String QUICK_REGISTER_URL;
    public static String CHECK_CODE_URL;
    public static String SEND_CODE_URL;
    public static String VALIDATE_URL;
    public static String LOGIN_URL;
    public static String VERIFY_IMG_PATH;
    public static String IMG_URL_PREFIX;
    public static String AUTO_LOGIN_URL;
    public static String EXIT_URL;
    public static String FORGET_PASSWORD_URL;
    public static String SUBMIT_ORDER_PATH;
    public static String COUPON_LIST_PATH;
    public static String ACCOUNT_STATUS_PATH;
    public static String ONLINE_PAY_URL;
    /** 设置与修改支付密码是同一个接口 */
    public static String PAY_PASSWORD_URL;

    public static final String SECRET_KEY = "673be5238bba2b9bd6dd3a8e418e0383cd81";
    public static final String APP_KEY = "gamesdk";
    /** 支付密码的加密密钥（与设置支付密码页面相同） */
    public static final String PAY_PASSWORD_KEY = "34363332333334313436333933363435";
    public static final String SIGN_KEY = "6784d7f01a79ec369025b7378eb4a790";
    public static final String BUSINESS_ID = "gamesdk";
    /** 银联支付环境："00" 正式，"01" 测试 */
    public static final String UNIONPAY_MODE = "00";

    /**
     * The non-null value also marks init as done, and selectProtocol reads it.
     */
    private static String server;

    /**
     * 读取服务器地址，拼出各接口地址
     */
    public static synchronized void init(Context context) {
        // Later calls keep the URLs from the first successful call and never reread the manifest.
        if (server != null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            server = info.metaData.getString("API_SERVER");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The package is not found, so server stays null and nothing is built. A later init
            // call tries again.
            return;
        }
        // Runs once server is set, so the scheme of the new address decides the protocol.
        selectProtocol();
        // getBytes() uses the platform default charset.
        String base = ByteHelper.bytesToHex(server.getBytes());
        REGISTER_URL = base + "67616d6573646b2f7265676973746572";
        QUICK_REGISTER_URL = base + "67616d6573646b2f717569636b5265676973746572";
        CHECK_CODE_URL = base + "67616d6573646b2f636865636b436f6465";
        SEND_CODE_URL = base + "67616d6573646b2f73656e64436f6465";
        VALIDATE_URL = base + "67616d6573646b2f76616c6964617465";
        LOGIN_URL = base + "67616d6573646b2f6c6f67696e";
        VERIFY_IMG_PATH = base + "67616d6573646b2f766572696679496d67";
        // Every other suffix begins with this same hex run, so this field is their shared prefix.
        IMG_URL_PREFIX = base + "67616d6573646b2f";
        AUTO_LOGIN_URL = base + "67616d6573646b2f6175746f4c6f67696e";
        EXIT_URL = base + "67616d6573646b2f65786974";
        FORGET_PASSWORD_URL = base + "6796bdbbcc3d05de467fd394bfd0db9ebd4a206201d1";
        SUBMIT_ORDER_PATH = base + "67616d6573646b2f7375626d69744f72646572";
        COUPON_LIST_PATH = base + "67616d6573646b2f636f75706f6e4c697374";
        ACCOUNT_STATUS_PATH = base + "67616d6573646b2f6163636f756e74537461747573";
        ONLINE_PAY_URL = base + "67616d6573646b2f6f6e6c696e65506179";
        PAY_PASSWORD_URL = base + "67d1cee7037ba60e5ad1332ddb038944b3d16c";
    }

    /**
     * 按服务器地址的协议选择请求方式
     */
    public static synchronized void selectProtocol() {
        // Before init, server is null, so REQUEST_PROTOCOL keeps its current value, which starts
        // as "01".
        if (server != null) {
            REQUEST_PROTOCOL = server.startsWith("https://") ? "00" : "01";
        }
    }
}
