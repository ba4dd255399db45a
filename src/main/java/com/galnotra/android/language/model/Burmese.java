/*
 * Burmese picker entry: it pairs the str_burmese display string with the LanguageCode.Burmese tag,
 * which APPLanguage turns into the Locale it stores.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Burmese extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_burmese;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.Burmese;
    }
}
