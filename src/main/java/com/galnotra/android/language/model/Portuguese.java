/*
 * Portuguese picker entry: it pairs the str_portuguese display string with the
 * LanguageCode.PORTUGUESE tag, which APPLanguage parses into the Locale it stores on selection.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Portuguese extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_portuguese;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.PORTUGUESE;
    }
}
