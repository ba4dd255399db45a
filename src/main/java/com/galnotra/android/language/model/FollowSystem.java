/*
 * Picker entry that defers to the device language. Its tag is empty, so no fixed Locale comes from
 * it. Selecting it stores the system default Locale with the extra true flag, or stores English
 * when that locale is not in the supported list.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import api.codes.LanguageCode;

import applocale.AppLanguageStore;
import app.locale.SupportedLanguages;
import app.locale.LanguageSelection;

public class FollowSystem extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_following_system;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return "";
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public void onSelectSelf() {
        Locale systemDefaultLanguage = SupportedLanguages.getSystemDefaultLanguage();
        String languageTag = systemDefaultLanguage.toLanguageTag();
        // Unsupported system language: fall back to English
        if (!StringUtils.isEmpty(languageTag) && !SupportedLanguages.isLanguageExit(languageTag)) {
            AppLanguageStore.setAppLanguage(this.appContext, Locale.forLanguageTag(LanguageCode.ENGLISH), true);
            return;
        }
        AppLanguageStore.setAppLanguage(this.appContext, systemDefaultLanguage, true);
        LanguageSelection.clearLanguage(this.appContext);
    }
}
