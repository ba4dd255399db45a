package com.galnotra.android.language;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

/**
 * The app's language: the one the user chose (kept by {@link LanguagesConfig}) or the system's.
 * {@link #init} runs when the application starts; {@link #attach} gives each new context the
 * chosen language.
 */
public class MultiLanguages {

    private static Application sApplication;
    private static OnLanguageListener sLanguageListener;

    public static void init(Application application) {
        sApplication = application;
        LanguagesObserver.register(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    /** The context with the app's language, for attachBaseContext. */
    public static Context attach(Context context) {
        Locale locale = LanguagesConfig.getAppLanguage(context);
        if (locale.equals(LanguagesUtils.getLocale(context.getResources().getConfiguration()))) {
            return context;
        }
        return LanguagesUtils.attachLanguages(context, locale);
    }

    public static Locale getAppLanguage() {
        return LanguagesConfig.getAppLanguage(sApplication);
    }

    /**
     * Chooses the app's language, updates the application's resources and tells the listener;
     * false when it was the language already.
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale old = LanguagesConfig.getAppLanguage(context);
        LanguagesConfig.setAppLanguage(context, locale);
        if (locale.equals(old)) {
            return false;
        }
        LanguagesUtils.updateLanguages(context.getResources(), locale);
        if (context != sApplication && sApplication != null) {
            LanguagesUtils.updateLanguages(sApplication.getResources(), locale);
        }
        if (sLanguageListener != null) {
            sLanguageListener.onAppLocaleChange(old, locale);
        }
        return true;
    }

    public static Locale getSystemLanguage() {
        return LanguagesObserver.getSystemLanguage();
    }

    /** Whether the app follows the system's language, the user having chosen none. */
    public static boolean isSystemLanguage() {
        return LanguagesConfig.isSystemLanguage(sApplication);
    }

    public static void setOnLanguageListener(OnLanguageListener listener) {
        sLanguageListener = listener;
    }

    public static OnLanguageListener getOnLanguagesListener() {
        return sLanguageListener;
    }
}
