/*
 * Keeps one process-wide list of LocaleChangeListener objects and fans out app-language and
 * system-language change events to them. Callers get the shared instance from getInstance,
 * register with addListener and stop notifications with removeListener. The list is created on the
 * first add.
 */
package app.locale;

import android.content.Context;

import java.util.Locale;
import java.util.Stack;

/**
 * 语言切换事件监听 管理
 */
public class LocaleListenerManager {
    public Stack<LocaleChangeListener> listeners;

    public static volatile LocaleListenerManager instance;
    // 懒汉模式并发优化
    public static LocaleListenerManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (LocaleListenerManager.class) {
                if (instance == null) {
                    instance = new LocaleListenerManager();
                }
            }
        }
        return instance;
    }

    public static Context appContext;

    public void addListener(LocaleChangeListener listener) {
        if (listeners == null) {
            listeners = new Stack<>();
        }
        // Duplicates are kept, so a listener added twice is notified twice and needs two removals.
        // Listeners are notified in insertion order.
        listeners.add(listener);
    }

    /**
     * 切换app语言
     */
    public void notifyOnLanguageListener(Locale oldLocale,Locale newLocale) {
        if (listeners != null && !listeners.isEmpty()) {
            for (LocaleChangeListener listener : listeners) {
                listener.onAppLocaleChange(oldLocale, newLocale);
            }
        }
    }

    /**
     * 系统语言变化
     */
    public void notifyOnSystemLocaleChange(Locale oldLocale,Locale newLocale) {
        if (listeners != null && !listeners.isEmpty()) {
            for (LocaleChangeListener listener : listeners) {
                listener.onSystemLocaleChange(oldLocale, newLocale);
            }
        }
    }

    public void removeListener(LocaleChangeListener listener) {
        if (listeners != null && !listeners.isEmpty()) {
            listeners.remove(listener);
        }
    }
}
