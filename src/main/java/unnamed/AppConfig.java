/*
 * Process-wide mutable state for requests. Public static flags sit beside a lazily created
 * singleton that holds the cookie, session id and a callback. The cookie and session id go through
 * synchronized accessors, so threads see each other's latest values.
 */
package unnamed;

/**
 * AppConfig<br>
 * 请求之间共用的会话信息
 */
public final class AppConfig {

    public static boolean debug = false;
    public static boolean pendingPayCheck = false;
    /** 支付密码状态："1" 已设置，"0" 未设置 */
    public static String paymentPasswordStatus;

    private static AppConfig instance;

    private String cookie;
    private String sessionId;
    private HttpCallback listener;

    /**
     * Created on first call. The synchronized method makes every caller get the same instance.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public synchronized String getCookie() {
        return cookie;
    }

    public synchronized void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public synchronized String getSessionId() {
        return sessionId;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Unlike the cookie and session setters, this one is not synchronized.
     */
    public void setListener(HttpCallback listener) {
        this.listener = listener;
    }
}
