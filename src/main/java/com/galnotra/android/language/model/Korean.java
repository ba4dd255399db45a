/*
 * Korean picker entry: it pairs the str_korean display string with the LanguageCode.KOREAN tag,
 * which APPLanguage turns into the Locale it stores.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Korean extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_korean;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.KOREAN;
    }
}
