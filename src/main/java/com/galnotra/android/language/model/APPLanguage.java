/*
 * Base type for one entry in a language picker. Each subclass supplies a display-name string
 * resource and a language tag. The constructor resolves the name through the application context.
 * Selecting the entry stores the entry's Locale as the app language through AppLanguageStore.
 */
package com.galnotra.android.language.model;

import android.content.Context;

import androidx.annotation.StringRes;

import com.galnotra.android.edit.ui.bean.Selected;
import com.galnotra.android.zhprint.app.App;

import java.util.Locale;

import applocale.AppLanguageStore;

public abstract class APPLanguage extends Selected {
    public Context appContext;
    public String letterAbbrText;
    /**
     * Field initializers run before the constructor body, so letterAbbr() is called on the
     * subclass before the subclass's own fields exist. Overrides must therefore return constants.
     */
    public Locale locale = Locale.forLanguageTag(letterAbbr());
    public String localizedLanguage;

    public APPLanguage() {
        Context instance = App.getInstance();
        this.appContext = instance;
        this.letterAbbrText = letterAbbr();
        this.localizedLanguage = instance.getString(language());
    }

    @StringRes
    public abstract int language();

    public abstract String letterAbbr();

    public String getLanguage() {
        return this.localizedLanguage;
    }

    public String getLetterAbbr() {
        return this.letterAbbrText;
    }

    @Override // com.talranex.data.Selected
    public String getItem() {
        return getLanguage();
    }

    public void onSelectSelf() {
        AppLanguageStore.setAppLanguage(this.appContext, getLocale());
    }

    public final Locale getLocale() {
        return this.locale;
    }
}
