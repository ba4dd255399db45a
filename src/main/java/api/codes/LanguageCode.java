/*
 * Holds language identifiers as public static strings, one per supported language, mostly
 * two-letter ISO 639 codes.
 */
package api.codes;

public class LanguageCode {

    public static String ENGLISH = "en";

    public static String KOREAN = "ko";

    public static String GERMAN = "de";

    public static String FRENCH = "fr";

    public static String ITALY = "it";

    public static String RUSSIAN = "ru";

    public static String PORTUGUESE = "pt";

    public static String SPANISH = "es";

    public static String JAPAN = "ja";

    public static String POLISH = "pl";

    /**
     * Both Chinese values carry a region suffix, so a match must use the full tag, not just "zh".
     */
    public static String SIMPLIFIED_CHINESE = "zh-CN";

    public static String TRADITIONAL_CHINESE = "zh-TW";

    public static String THAILAND = "th";

    public static String Dutch ="nl";

    public static String Greek ="el";

    public static String Swedish ="sv";

    /**
     * "iw" is the older ISO 639 code for Hebrew, not the current "he".
     */
    public static String Hebrew ="iw";

    public static String Turkish ="tr";

    public static String Burmese ="my";

    /**
     * "nb" names Norwegian Bokmål rather than the general "no".
     */
    public static String Norwegian ="nb";

    public static String Finnish ="fi";

    public static String Czech ="cs";

    public static String Croatian ="hr";

    public static String Vietnamese ="vi";

    public static String Slovenian ="sl";

    public static String Slovak ="sk";

    public static String Danish ="da";

    public static String Magyar ="hu";

    public static String Arabic ="ar";

}
