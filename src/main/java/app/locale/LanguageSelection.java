package app.locale;

import android.content.Context;

import com.galnotra.android.language.LanguagesConfig;

import java.util.Locale;

/** The language the user chose, as {@link LanguagesConfig} keeps it. */
public class LanguageSelection {

    public static Locale getSelectedLocale(Context context) {
        return LanguagesConfig.getAppLanguage(context);
    }

    public static boolean hasSaveSelectLanguage(Context context) {
        return LanguagesConfig.hasSaveSelectLanguage(context);
    }

    public static boolean isSystemLanguage(Context context) {
        return LanguagesConfig.isSystemLanguage(context);
    }

    public static void clearLanguage(Context context) {
        LanguagesConfig.clearLanguage(context);
    }
}
