/*
 * Polish picker entry: it pairs the str_polish display string with the LanguageCode.POLISH tag,
 * which APPLanguage turns into the Locale it stores.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Polish extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_polish;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.POLISH;
    }
}
