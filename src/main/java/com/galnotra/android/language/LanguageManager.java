/*
 * Process-wide registry that passes locale change events on to listeners. getInstance() lazily
 * creates one shared instance, addListener and removeListener edit a lazily created list, and the
 * two notify methods call each listener in the order it was added.
 */
package com.galnotra.android.language;

import android.content.Context;

import java.util.Locale;
import java.util.Stack;

public class LanguageManager {

    private static volatile LanguageManager instance = null;

    /**
     * Iterated from index 0 upward, so the first listener added is called first; a listener added
     * twice is called twice, and remove() drops only one copy.
     */
    private Stack<OnLanguageListener> listeners;
    private static Context context = null;

    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager();
                }
            }
        }
        return instance;
    }

    public void addListener(OnLanguageListener listener) {
        if (listeners == null) {
            listeners = new Stack<>();
        }
        listeners.add(listener);
    }

    public void removeListener(OnLanguageListener listener) {
        if (listeners != null && !listeners.isEmpty()) {
            listeners.remove(listener);
        }
    }

    public void notifyOnLanguageListener(Locale oldLocale, Locale newLocale) {
        if (listeners != null && !listeners.isEmpty()) {
            // The Vector iterator is fail-fast, so callbacks must not add or remove listeners
            // during this loop.
            for (OnLanguageListener listener : listeners) {
                listener.onAppLocaleChange(oldLocale, newLocale);
            }
        }
    }
    public void notifyOnSystemLocaleChange(Locale oldLocale, Locale newLocale) {
        if (listeners != null && !listeners.isEmpty()) {
            for (OnLanguageListener listener : listeners) {
                listener.onSystemLocaleChange(oldLocale, newLocale);
            }
        }
    }
}
