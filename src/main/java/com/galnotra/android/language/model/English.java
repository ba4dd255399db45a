/*
 * English picker entry: it pairs the str_english display string with the LanguageCode.ENGLISH tag,
 * which FollowSystem also uses as its fallback locale.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class English extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_english;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.ENGLISH;
    }
}
