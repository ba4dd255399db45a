/*
 * Slovenian picker entry: it pairs the str_slovenian display string with the
 * LanguageCode.Slovenian tag, which APPLanguage parses into the Locale it stores on selection.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Slovenian extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_slovenian;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.Slovenian;
    }
}
