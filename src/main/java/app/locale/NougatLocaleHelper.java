/*
 * Supplies the hook that setConfigLocale invokes before installing a locale list.
 */
package app.locale;

/**
 * API 24 及以上设置语言前调用，当前不做任何处理
 */
public final class NougatLocaleHelper {

    public static void prepare() {
    }
}
