package app.locale;

import com.galnotra.android.language.OnLanguageListener;

import java.util.Locale;

/**
 * 语言切换事件监听
 */
public interface LocaleChangeListener extends OnLanguageListener {
    /**
     * 切换app语言通知
     */
    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    /**
     * 系统语言变化
     */
    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);

}
