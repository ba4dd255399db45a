package com.galnotra.android.constant;

/**
 * @description:语言配置
 */
public class LanguageConstant {
    //中文
    public static String SIMPLIFIED_CHINESE = "zh-CN";
    //英文
    public static String ENGLISH = "en";
    //法语
    public static String FRENCH = "fr";
    //德语
    public static String GERMAN = "de";
    //意大利语
    public static String ITALY = "it";
    //西班牙语
    public static String SPANISH = "es";
    //俄罗斯语
    public static String RUSSIAN = "ru";
    //波兰语
    public static String POLISH = "pl";
    //日语
    public static String JAPAN = "ja";
    //韩语
    public static String KOREAN = "ko";
    //繁体中文（中国台湾）
    public static String TRADITIONAL_CHINESE = "zh-TW";
    //葡萄牙语
    public static String PORTUGUESE = "pt";
    //捷克语
    public static String Czech = "cs";
    //泰语
    public static String THAILAND  = "th";
    //阿拉伯语
    public static String Arabic  = "ar";

}
