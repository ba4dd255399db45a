package app.locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Builds a LocaleList from an array of locales
 */
public final class LocaleListFactory {

    /**
     * Wraps the array in an android.os.LocaleList, which exists only on API 24+, so callers must
     * check the SDK level first.
     */
    public static LocaleList toLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
