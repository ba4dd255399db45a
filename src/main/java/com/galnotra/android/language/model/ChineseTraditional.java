/*
 * Traditional Chinese picker entry: it pairs str_traditional_chinese with the
 * LanguageCode.TRADITIONAL_CHINESE tag, which APPLanguage parses into the Locale it stores on
 * selection.
 */
package com.galnotra.android.language.model;

import com.talranex.resources.R;

import api.codes.LanguageCode;

public class ChineseTraditional extends APPLanguage {
    @Override // com.galnotra.android.language.model.APPLanguage
    public int language() {
        return R.string.str_traditional_chinese;
    }

    @Override // com.galnotra.android.language.model.APPLanguage
    public String letterAbbr() {
        return LanguageCode.TRADITIONAL_CHINESE;
    }
}
