/*
 * Persists the user's chosen app locale as separate language and country strings in a private
 * SharedPreferences file, and keeps the last resolved locale in a static cache. A missing or empty
 * language value means the app follows the system; getAppLanguage then falls back to the system
 * language when it is in the supported list, else to English. All writes use commit(), so they are
 * synchronous.
 */
package com.galnotra.android.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnotra.android.constant.LanguageConstant;

import java.util.Locale;

public final class LanguagesConfig {

    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";
    private static final String KEY_DEFAULT = "key_default";

    // 当前语言
    private static volatile Locale sCurrentLanguage = null;

    /**
     * Change it through setSharedPreferencesName before any read or write; values saved under an
     * earlier name are not seen afterwards.
     */
    private static String sSharedPreferencesName = "language_setting";

    /**
     * 设置语言配置文件名
     */
    public static void setSharedPreferencesName(String name) {
        sSharedPreferencesName = name;
    }

    /**
     * 获取语言配置文件
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(sSharedPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * 保存 App 切换语言
     */
    public static void setAppLanguage(Context context, Locale locale) {
        sCurrentLanguage = locale;

        // A null locale is stored as empty strings, which every reader here treats the same as
        // nothing saved.
        if (locale != null) {
            getSharedPreferences(context).edit().putString(KEY_LANGUAGE, locale.getLanguage())
                    .putString(KEY_COUNTRY, locale.getCountry()).commit();
        } else {
            getSharedPreferences(context).edit().putString(KEY_LANGUAGE, "")
                    .putString(KEY_COUNTRY, "").commit();
        }
    }

    /**
     * 获取 App 切换语言
     */
    public static Locale getAppLanguage(Context context) {
        String language = getSharedPreferences(context).getString(KEY_LANGUAGE, null);
        String country = getSharedPreferences(context).getString(KEY_COUNTRY, null);
        // Example: saved "fr" and "CA" give Locale fr_CA; with nothing saved and system language
        // "de" the result is "de"; with system language "sv", which is not in the list, the result
        // is the ENGLISH constant.
        if (!TextUtils.isEmpty(language)) {
            sCurrentLanguage = new Locale(language, country);
        } else {
            if(LanguagesHelper.isLanguageExit()) {
                final String preLanguage = LanguagesHelper.getSystemDefaultLanguage();
                new StringBuilder().append("isLanguageExit:true    系统默认语言  需要将根据系统语言设置为系统当前语言 preLanguage:").append(preLanguage);
                sCurrentLanguage = Locale.forLanguageTag(preLanguage);
            }else {
                sCurrentLanguage = Locale.forLanguageTag(LanguageConstant.ENGLISH);
            }
        }
        return sCurrentLanguage;
    }

    public static boolean hasSaveSelectLanguage(Context context) {
        String language = getSharedPreferences(context).getString(KEY_LANGUAGE, null);
        String country = getSharedPreferences(context).getString(KEY_COUNTRY, null);
        if (!TextUtils.isEmpty(language)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Exact opposite of hasSaveSelectLanguage: true when no language, or an empty one, is stored.
     */
    public static boolean isSystemLanguage(Context context) {
        String language = getSharedPreferences(context).getString(KEY_LANGUAGE, null);
        if (language == null || "".equals(language)) {
            return true;
        } else {
            return false;
        }
    }

    public static void clearLanguage(Context context) {
        // 还原系统的语言为当前的默认的语言
        sCurrentLanguage = MultiLanguages.getSystemLanguage();
        getSharedPreferences(context).edit()
                .remove(KEY_LANGUAGE)
                .remove(KEY_COUNTRY)
                .commit();
    }

    /**
     * Stores a boolean under its own key; the language and country keys are not touched.
     */
    public static void saveDefaultStatus(Context context, boolean isDefault) {
        getSharedPreferences(context).edit()
                .putBoolean(KEY_DEFAULT,isDefault)
                .commit();
    }
}
