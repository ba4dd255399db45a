/*
 * Swedish picker entry: it pairs the str_swedish display string with the LanguageCode.Swedish tag,
 * which APPLanguage parses into the Locale it stores on selection.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Swedish extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_swedish;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.Swedish;
    }
}
