/*
 * Japanese picker entry: it pairs the str_japanese display string with the LanguageCode.JAPAN tag,
 * which APPLanguage parses into the Locale it stores on selection.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Japanese extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_japanese;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.JAPAN;
    }
}
