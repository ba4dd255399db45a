/*
 * Norwegian picker entry: it pairs the str_norwegian display string with the
 * LanguageCode.Norwegian tag, which APPLanguage parses into the Locale it stores on selection.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Norwegian extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_norwegian;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.Norwegian;
    }
}
