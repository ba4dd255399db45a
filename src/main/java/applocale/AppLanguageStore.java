package applocale;

import android.content.Context;

import com.galnotra.android.language.MultiLanguages;

import java.util.Locale;

/** Reads and sets the app's language through {@link MultiLanguages}. */
public class AppLanguageStore {

    public static Locale getAppLanguage() {
        return MultiLanguages.getAppLanguage();
    }

    public static boolean setAppLanguage(Context context, Locale locale) {
        return MultiLanguages.setAppLanguage(context, locale);
    }

    /** As {@link #setAppLanguage(Context, Locale)}; the flag marks a choice that follows the system. */
    public static boolean setAppLanguage(Context context, Locale locale, boolean followSystem) {
        return MultiLanguages.setAppLanguage(context, locale);
    }
}
