package app.analytics;

/**
 * 友盟相关 Key 配置。
 */
public class AppKeys {
    /** 渠道名称 */
    public static final String CHANNEL = "Google Play";

    /** 友盟应用 Key */
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    /** 友盟推送消息密钥 */
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    /** 友盟应用主密钥 */
    public static final String APP_MASTER_SECRET = "YOUR_UMENG_APP_MASTER_SECRET";
}
