/*
 * Decides whether the device language has a bundled translation and, if it has not, switches the
 * app to English. The device language is read from Resources.getSystem(), the system-wide
 * configuration, so an app-level locale override does not change it. Support is a case-insensitive
 * prefix match against the localLaguage codes. setSpecialLanguage acts only while
 * LanguageSelection reports that the app follows the system language.
 */
package app.locale;

import android.app.LocaleManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import api.codes.LanguageCode;

import com.galnotra.android.zhprint.app.App;

import java.util.Locale;

import log.Logger;

public class SupportedLanguages {

    public static  Locale getSystemDefaultLanguage(){
        Locale locale;
        // Takes the first system locale, and falls back to the JVM default when the list is empty
        // or its first entry is null.
        LocaleListCompat config = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        if (config.isEmpty()){
            locale=Locale.getDefault();
        }else {
            locale= config.get(0);
            if (locale==null){
                locale=Locale.getDefault();
            }
        }
        return locale;
    }


    /**
     * There are 27 two-letter codes; Hebrew appears only under the legacy code "iw", and Norwegian
     * as "nb".
     */
    public static final String[] localLaguage = { "en", "de", "es", "fr", "it", "ja", "pl", "ru", "zh", "th", "ko", "pt", "ar", "sk", "sv", "el", "sl","vi", "tr", "hu", "iw", "nl", "my", "da", "nb", "fi", "hr"};
    public static final String TAG = "\u300700oOOo";

    public static boolean isLanguageExit() {
        String systemlanguage = "";
        //android 7.0 new version code
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemlanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            systemlanguage = Locale.getDefault().getLanguage();
        }

        boolean result = false;
        for (String language: localLaguage) {
            // Checks whether a supported code starts with the system language, ignoring case, so
            // "DE" matches "de" and "uk" matches nothing. The loop stops at the first match.
            if (org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(language, systemlanguage)) {
                result =  true;
                break;
            } else {
                result =  false;
            }
        }
        return result;
    }
    /**
     * Runs the same test as the no-argument version, but on a language code the caller supplies.
     */
    public static boolean isLanguageExit(String preLanguage) {
        boolean result = false;
        for (String language: localLaguage) {
            if (org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(language, preLanguage)) {
                result =  true;
                break;
            } else {
                result =  false;
            }
        }
        return result;
    }

    //set the app default language english
    public static void setSpecialLanguage(App mApplication) {
        // When the user has chosen a language explicitly, nothing is changed.
        if (!LanguageSelection.isSystemLanguage(mApplication)) {
            String language = AppLanguage.getAppLanguageString();
            return;
        };
        String systemlanguage;
        //android 7.0 new version code
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemlanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            systemlanguage = Locale.getDefault().getLanguage();
        }

        boolean result = false;
        for (String language : localLaguage) {
            if (org.apache.commons.lang3.StringUtils.startsWithIgnoreCase(language, systemlanguage)) {
                result = true;
                break;
            } else {
                result = false;
            }
        }
        // If the system language is unsupported, then on Android 13 (TIRAMISU) and later the app
        // locales are set to English through AppCompatDelegate and also stored in AppLanguage. On
        // Android 11 and 12, only AppCompatDelegate is updated, and below Android 11 nothing
        // changes.
        if (! result) {
            Logger.e("\u4e0d\u5b58\u5728\u8bed\u8a00\u5305:" + systemlanguage);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mApplication.getSystemService(LocaleManager.class).getApplicationLocales();
                // Logs each entry of the default locale list before switching.
                for (int i = 0; i < LocaleList.getDefault().size(); i++) {
                    Logger.d("setDefaultLocale  LocaleList.getDefault():" + i + "\t"+LocaleList.getDefault().get(i).toString());
                }
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(LanguageCode.ENGLISH));
                AppLanguage.setAppLanguage(mApplication, Locale.forLanguageTag(LanguageCode.ENGLISH));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(LanguageCode.ENGLISH));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(LanguageCode.ENGLISH));
                }
            }
        }
    }

}
