package com.galnotra.android.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.locale.LanguageUtils;

/** Locales of configurations and resources; the work is that of {@link LanguageUtils}. */
public class LanguagesUtils {

    public static Locale getLocale(Configuration configuration) {
        return LanguageUtils.getLocaleFromConfig(configuration);
    }

    public static void updateConfigurationChanged(Context context, Configuration configuration) {
        LanguageUtils.updateConfigurationChanged(context, configuration);
    }

    public static void updateLanguages(Resources resources, Locale locale) {
        LanguageUtils.updateLanguages(resources, locale);
    }

    /** A context whose resources use the locale. */
    public static Context attachLanguages(Context context, Locale locale) {
        return LanguageUtils.createLocaleContext(context, locale);
    }
}
