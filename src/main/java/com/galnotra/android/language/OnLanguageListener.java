package com.galnotra.android.language;

import java.util.Locale;

/**
 * Each callback receives the previous locale first, then the new one.
 */
public interface OnLanguageListener {

    /**
     * 当系统语言发生改变的时候回调
     * @param sourceLocale        源语言
     * @param newLocale           最新语言
     */
    void onSystemLocaleChange(Locale sourceLocale, Locale newLocale);

    /**
     * 当 App 语言发生改变的时候回调
     * @param sourceLocale        源语言
     * @param newLocale           最新语言
     */
    void onAppLocaleChange(Locale sourceLocale, Locale newLocale);
}
