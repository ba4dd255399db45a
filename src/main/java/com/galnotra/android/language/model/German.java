/*
 * German picker entry: it pairs the str_german display string with the LanguageCode.GERMAN tag,
 * which APPLanguage turns into the Locale it stores.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class German extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_german;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.GERMAN;
    }
}
