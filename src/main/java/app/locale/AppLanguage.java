package app.locale;

import com.galnotra.android.language.MultiLanguages;

/** The app's language (see {@link MultiLanguages}), as the app's own code names it. */
public class AppLanguage extends MultiLanguages {

    /** The app's language as text, e.g. "zh_CN" or "en". */
    public static String getAppLanguageString() {
        return getAppLanguage().toString();
    }
}
