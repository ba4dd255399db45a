/*
 * Decides whether the device language is one the app ships and, when it is not and the user never
 * picked one, forces the app locale to English. Only the language part of the system's first
 * locale is compared, by case-insensitive prefix match against the list of codes, so regional
 * variants such as zh-TW and zh-CN both count as zh. Resources.getSystem() is read so that the
 * device setting, not an app override, is checked.
 */
package com.galnotra.android.language;

import android.app.LocaleManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import log.Logger;
import com.galnotra.android.constant.LanguageConstant;
import com.galnotra.android.zhprint.app.App;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class LanguagesHelper {
    public static final String TAG = "LanguagesHelper";

    /**
     * Supported language codes; order does not affect matching, since both checks stop at the
     * first hit.
     */
    public static final String[] localLaguage =
            new String[]{"en",          //英文
                "de",           //德语
                "es",           //西班牙语
                "fr",           //法语
                "it",           //意大利语
                "ja",           //日语
                "pl",           //波兰语
                "ru",           //俄语
                "zh",           //中文
                "th",           //泰国语
                "ko",           //韩语
                "pt",        //葡萄牙语
                "ar"};        //阿拉伯语

    public static boolean isLanguageExit(String preLanguage) {
        boolean isLanguageExit = false;
        for (String language : localLaguage) {
            // Checks whether the supported code starts with the given text, ignoring case: "DE"
            // matches "de", "sv" matches nothing, and an empty string matches the first entry
            // because every string starts with the empty prefix.
            if (StringUtils.startsWithIgnoreCase(language,preLanguage)) {
                isLanguageExit = true;
                break;
            }
        }
        return isLanguageExit;
    }

    public static boolean isLanguageExit() {
        final String preLanguage;
        // LocaleList needs API 24; below that the JVM default locale is used as the system
        // language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            preLanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            preLanguage = Locale.getDefault().getLanguage();
        }
        boolean isLanguageExit = false;
        for (String language : localLaguage) {
            if (StringUtils.startsWithIgnoreCase(language,preLanguage)) {
                isLanguageExit = true;
                break;
            }
        }
        return isLanguageExit;
    }
    /**
     * 用户未手动设置过语言且系统语言不在支持的语言列表中时，将应用语言设置为英文
     */
    public static void setSpecialLanguage(App mApplication) {
        // A stored user choice always wins, so nothing is changed.
        if(!LanguagesConfig.isSystemLanguage(mApplication)){
            Logger.d("不需要设置为英文 "+ "手动设置过语言:"+MultiLanguages.getAppLanguage().toLanguageTag());
            return;
        }
        final String preLanguage ;
        boolean isLanguageExit = false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            preLanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        }else {
            preLanguage = Locale.getDefault().getLanguage();
        }

        //判断系统支持语言中，是否存在配置
        for (final String language : localLaguage) {
            if (StringUtils.startsWithIgnoreCase(language,preLanguage)) {
                isLanguageExit = true;
                break;
            }
        }

        if(isLanguageExit) {
            Logger.d("不需要设置为英文 "+"存在语言包:"+preLanguage);
            return;
        }else {
            Logger.e("不存在语言包:"+preLanguage);
            //否则都将支持语言包重置为英文
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                //SDKVERSION 33
                LocaleManager localeManager = mApplication.getSystemService(LocaleManager.class);
                localeManager.getApplicationLocales();
                // Only logs each entry of the default locale list; it does not change state.
                for (int i= 0; i < LocaleList.getDefault().size(); i++) {
                    Logger.d("setDefaultLocale  LocaleList.getDefault():"+i+"\t"+LocaleList.getDefault().get(i).toString());
                }
                LocaleListCompat appLocales = LocaleListCompat.forLanguageTags(LanguageConstant.ENGLISH);
                AppCompatDelegate.setApplicationLocales(appLocales);
                MultiLanguages.setAppLanguage(mApplication, Locale.forLanguageTag(LanguageConstant.ENGLISH));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
               //SDKVERSION 31
                LocaleListCompat appLocales = LocaleListCompat.forLanguageTags(LanguageConstant.ENGLISH);
                AppCompatDelegate.setApplicationLocales(appLocales);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //SDKVERSION 30
                LocaleListCompat appLocales = LocaleListCompat.forLanguageTags(LanguageConstant.ENGLISH);
                AppCompatDelegate.setApplicationLocales(appLocales);
            }
        }
    }

    /**
     * 获取系统的默认语言
     */
    public static String getSystemDefaultLanguage() {
        // ConfigurationCompat reads the first system locale on every API level in one call.
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
    }
}
