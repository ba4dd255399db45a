/*
 * Magyar picker entry: it pairs the str_magyar display string with the LanguageCode.Magyar tag,
 * which APPLanguage turns into the Locale it stores.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class Magyar extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_magyar;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.Magyar;
    }
}
