/*
 * Holds fixed strings the app shows or opens: feedback, store, live chat and support contacts and
 * device guide pages, each in an ALSAREL and a LABELNIZE variant, plus three short key strings.
 */
package common;

public final class AppConstants {

    /**
     * The feedback addresses contain two %s slots, filled in order with a name and an email, for
     * example through String.format.
     */
    public static final String FEEDBACK_ALSAREL = "https://www.branda.example/pages/contact-us?name=%s&email=%s";
    public static final String FEEDBACK_LABELNIZE = "https://www.brandb.example/pages/contact-us?name=%s&email=%s";
    public static final String HOME_STORE_ALSAREL = "https://www.branda.example/";
    public static final String HOME_STORE_LABELNIZE = "https://www.brandb.example/collections/all";
    public static final String LIVE_CHAT_ALSAREL = "https://www.branda.example/pages/app-contact-us";
    public static final String LIVE_CHAT_LABELNIZE = "https://brandb.example/pages/app-contact-us";

    public static final String SUPPORT_ALSAREL = "support@brandanet.example";
    public static final String SUPPORT_LABELNIZE = "support@brandb.example";
    public static final String SUPPORT_PHONE = "555-010-0100";

    /**
     * Guide pages come as a debug and a release address for each variant; nothing here chooses
     * between them.
     */
    public static final String GUIDE_DEVICE_DEBUG_ALSAREL = "http://203.0.113.10:8113/faq/guide.html";
    public static final String GUIDE_DEVICE_RELEASE_ALSAREL = "https://upload.brandanet.example/faq/guide.html";
    public static final String GUIDE_DEVICE_DEBUG_LABELNIZE = "http://203.0.113.10:8114/faq/guide.html";
    public static final String GUIDE_DEVICE_RELEASE_LABELNIZE = "https://doc.brandb.example/faq/guide.html";

    public static final String RECORD_INFORMATION = "https://beian.miit.gov.cn";

    public static final String CAPTURE = "Capture";
    public static final String WIN_TITLE = "WIN_TITLE";
    public static final String URL = "URL";
}
