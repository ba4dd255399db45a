/*
 * Tracks the device language and reacts when it changes. register() attaches an instance to the
 * Application's callbacks, and each configuration change is compared against the cached system
 * locale. On a real change the cache is updated, a follow-the-system app setting is reset, and the
 * single listener from MultiLanguages is told the old and new locale.
 */
package com.galnotra.android.language;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.content.res.Resources;

import log.Logger;

import java.util.Locale;

final class LanguagesObserver implements ComponentCallbacks {

    // 当前系统语言
    private static volatile Locale sSystemLanguage = LanguagesUtils.getLocale(Resources.getSystem().getConfiguration());

    public LanguagesObserver() { }

    public static Locale getSystemLanguage() {
        return sSystemLanguage;
    }

    /**
     * 注册监听 Application 的改变，来监听系统语言变化
     */
    public static void register(Application application) {
        application.registerComponentCallbacks(new LanguagesObserver());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Locale locale = LanguagesUtils.getLocale(configuration);

        Locale sourceSystemLanguage = sSystemLanguage;
        // Runs before the equality check, so every configuration change is forwarded, even one
        // that keeps the language.
        LanguagesUtils.updateConfigurationChanged(MultiLanguages.getApplication(), configuration);
        if (locale.equals(sourceSystemLanguage)) {
            return;
        } else {
            sSystemLanguage = locale;
            if (LanguagesConfig.isSystemLanguage(MultiLanguages.getApplication())) {
                LanguagesConfig.clearLanguage(MultiLanguages.getApplication());
            }
        }

        OnLanguageListener listener = MultiLanguages.getOnLanguagesListener();
        Logger.d("listener != null" +(listener != null));
        if (listener != null) {
            listener.onSystemLocaleChange(sourceSystemLanguage,locale);
        }
    }

    @Override
    public void onLowMemory() { }
}
