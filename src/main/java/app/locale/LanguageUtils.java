/*
 * Reads and applies locales on Android resource configurations, branching between the LocaleList
 * API from Android 7.0 (N) and the single-locale API below it. setConfigLocale is the shared step.
 * The resource, context and configuration-change methods each build or copy a Configuration, pass
 * it through setConfigLocale, and then either create a context from it or push it into existing
 * Resources. getCompatibleLanguageTag separately maps the app's stored language string to a tag.
 * syncSystemDefaultLocale copies a context's configured locale into the process default.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

final public class LanguageUtils {
    public static final String TAG = "Oo";

    /**
     * 获取兼容的 BCP 47 语言标签
     *
     * @return 兼容的 BCP 47 语言标签
     */
    public static String getCompatibleLanguageTag(Context context) {
        // The tests run in order, and && binds tighter than ||, so the first one means "zh and CN,
        // or exactly zh". Matching is by substring: "zh_CN" and "zh_Hans_CN" give "zh-CN",
        // "zh_Hant_TW" gives "zh-TW" at the second test, and "en_US" gives "en". "en_GB" or
        // "fr_FR" reach the final branch and are returned unchanged.
        String language = null;
        language = AppLanguage.getAppLanguageString();
        // The context is read only for this debug log.
        Logger.d(
                "language:"
                        + AppLanguage.getAppLanguage().toString()
                        + "     languageStr:"
                        + language
                        + "    locale:"
                        + context.getResources().getConfiguration().locale.toLanguageTag());
        // 简体中文
        if (StringUtils.contains(language, "zh") && StringUtils.contains(language, "CN") || StringUtils.equals(language, "zh")) {
            return "zh-CN";
        }
        // 繁体中文
        if (StringUtils.contains(language, "zh") && StringUtils.contains(language, "MO") || StringUtils.contains(language, "zh") && StringUtils.contains(language, "HK") || StringUtils.contains(language, "zh") && StringUtils.contains(language, "TW")) {
            return "zh-TW";
        }
        if (StringUtils.contains(language, "en") && StringUtils.contains(language, "US")) {
            return "en";
        }
        if (StringUtils.contains(language, "cs") && StringUtils.contains(language, "CZ")) {
            return "cs";
        } else if (language.startsWith("zh_Hans")) {
            return "zh-CN";
        } else if (
                language.startsWith("zh_Hans_MO") ||
                        language.startsWith("zh_Hans_HK") ||
                        language.startsWith("zh_Hans_TW") ||
                        language.startsWith("zh_Hant")
        ) {
            return "zh-TW";
        } else {
            return language;
        }

    }

    public static android.content.res.Resources getLanguageResources(Context context,
                                                                     Locale language) {
        // Starts from an empty Configuration, so only the locale is set. The returned Resources
        // belong to a new context, and the caller's context is left as it was.
        Configuration config = new Configuration();
        setConfigLocale(config, language);
        context = context.createConfigurationContext(config);
        return context.getResources();
    }


    public static void updateConfigurationChanged(Context ctx, Configuration config) {
        // Copies the incoming configuration so the caller's object is not altered. It then
        // replaces the locale with the user's selection from LanguageSelection before writing it
        // into the context's resources, so a system configuration change keeps the app-chosen
        // language.
        Configuration configuration = new Configuration(config);
        LanguageUtils.setConfigLocale(configuration, LanguageSelection.getSelectedLocale(ctx));
        Resources resources = ctx.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    static public void updateLanguages(android.content.res.Resources resources, Locale locale) {
        // Unlike updateConfigurationChanged, this edits the Resources' own Configuration object in
        // place before reapplying it.
        Configuration configurations = resources.getConfiguration();
        setConfigLocale(configurations, locale);
        resources.updateConfiguration(configurations, resources.getDisplayMetrics());
    }

    public static Locale getLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return getLocaleFromConfig(configuration);
    }

    public static void setConfigLocale(Configuration configuration, Locale locale) {
        // On N and later, the configuration gets a one-entry locale list that replaces any
        // fallback languages, and NougatLocaleHelper.prepare runs first. Below N, only the single
        // locale field is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 首选设置语言
            NougatLocaleHelper.prepare();
            configuration.setLocales(LocaleListFactory.toLocaleList(new Locale[]{locale}));
        } else {
            configuration.setLocale(locale); //选择语言
        }
    }

    public static Context createLocaleContext(Context baseContext, Locale locale) {
        Resources resources = baseContext.getResources();
        // This has two effects: the returned context uses the new locale, and the base context's
        // Resources are also updated in place.
        Configuration configuration = new Configuration(resources.getConfiguration());
        setConfigLocale(configuration, locale); //选择语言
        Context newContext = baseContext.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics()); //设置语言
        return newContext;
    }


    public static Locale getLocaleFromConfig(Configuration configuration) {
        String language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only the language is kept, and region and script are dropped, so a zh-TW
            // configuration yields a Locale of just "zh". On N and later, the first entry of the
            // locale list is used.
            language = configuration.getLocales().get(0).getLanguage();
        } else {
            language = configuration.locale.getLanguage();
        }
        return new Locale(language);
    }

    public static void syncSystemDefaultLocale(Context context) {
        // The context's resource configuration may carry an app-chosen locale, and this makes it
        // the process-wide default returned by Locale.getDefault.
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Applies the locale list of the configuration read above as the default.
            LocaleList.setDefault(configuration.getLocales());
        } else {
            Locale.setDefault(configuration.locale);
        }
    }
}
