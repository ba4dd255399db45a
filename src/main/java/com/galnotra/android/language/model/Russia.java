/*
 * Russia picker entry: it pairs the str_russia display string with the LanguageCode.RUSSIAN tag,
 * which APPLanguage parses into the Locale it stores on selection.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Russia extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_russia;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.RUSSIAN;
    }
}
