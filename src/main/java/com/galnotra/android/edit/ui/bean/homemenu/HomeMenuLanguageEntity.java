/*
 * Room entity holding one row per home menu entry: an integer key, an icon URL and one display
 * name per language, each stored in its own column named by a language code. Callers usually get a
 * label through getMenuNameByLanguage, which compares a language string, ignoring case, against
 * LanguageCode constants in a fixed order and returns the matching column's value. English is the
 * fallback for empty or unmatched input. The plain getters and setters give Room access to the
 * private fields when it reads and writes rows.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import api.codes.LanguageCode;

import util.StringUtils2;

/**
 * The table name and every column name below are part of the database schema, so renaming any of
 * them changes that schema for existing installs.
 */
@Entity(tableName = "home_menu_language")
public class HomeMenuLanguageEntity {

    @PrimaryKey
    @ColumnInfo(name = "menu_id")
    private int menuId;

    @ColumnInfo(name = "menu_icon_url")
    private String iconUrl;

    /**
     * Column names are language codes and differ from the field names, so raw queries must use the
     * column name, such as en or zh_CN, not nameEn or nameZhCN.
     */
    @ColumnInfo(name = "en")
    private String nameEn;

    @ColumnInfo(name = "zh_CN")
    private String nameZhCN;

    @ColumnInfo(name = "zh_TW")
    private String nameZhTW;

    @ColumnInfo(name = "ja")
    private String nameJa;

    @ColumnInfo(name = "fr")
    private String nameFr;

    @ColumnInfo(name = "it")
    private String nameIt;

    @ColumnInfo(name = "de")
    private String nameDe;

    @ColumnInfo(name = "pl")
    private String namePl;

    @ColumnInfo(name = "es")
    private String nameEs;

    @ColumnInfo(name = "ru")
    private String nameRu;

    @ColumnInfo(name = "th")
    private String nameTh;

    @ColumnInfo(name = "ko")
    private String nameKo;

    @ColumnInfo(name = "pt")
    private String namePt;


    @ColumnInfo(name = "cs")
    private String nameCs;

    @ColumnInfo(name = "ar")
    private String nameAr;

    @ColumnInfo(name = "sv")
    private String nameSv;

    @ColumnInfo(name = "sk")
    private String nameSk;

    @ColumnInfo(name = "el")
    private String nameEl;

    @ColumnInfo(name = "sl")
    private String nameSl;

    @ColumnInfo(name = "vi")
    private String nameVi;

    @ColumnInfo(name = "tr")
    private String nameTr;

    @ColumnInfo(name = "hu")
    private String nameHu;
    /**
     * This column is the one returned when the lookup matches LanguageCode.Hebrew.
     */
    @ColumnInfo(name = "iw")
    private String nameIw;
    @ColumnInfo(name = "nl")
    private String nameNl;

    @ColumnInfo(name = "my")
    private String nameMy;

    @ColumnInfo(name = "da")
    private String nameDa;

    /**
     * This column is the one returned when the lookup matches LanguageCode.Norwegian.
     */
    @ColumnInfo(name = "nb")
    private String nameNb;

    @ColumnInfo(name = "fi")
    private String nameFi;

    @ColumnInfo(name = "hr")
    private String nameHr;

    /**
     * Returned as stored, with no default, so it is null when the row has no URL.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public int getMenuId() {
        return menuId;
    }

    /**
     * Returns the stored field as it is, with no per-language fallback, so a row whose column for
     * the matched language is null yields null, not the English name. When StringUtils2.isEmpty
     * reports the argument empty, English is returned before any comparison runs. Otherwise the
     * branches are tried top to bottom and the first equalsIgnoreCase match wins. A caller passing
     * a constant's value in different case still lands on the same column.
     */
    public String getMenuNameByLanguage(String language) {
        if (StringUtils2.isEmpty(language)) {
            return nameEn;
        }
        // Because the first match wins, if two LanguageCode constants ever share a value, only the
        // earlier branch can be reached.
        if (language.equalsIgnoreCase(LanguageCode.Arabic)) {
           return nameAr;
        } else if (language.equalsIgnoreCase(LanguageCode.ENGLISH)) {
           return nameEn;
        } else if(language.equalsIgnoreCase(LanguageCode.SIMPLIFIED_CHINESE)){
           return nameZhCN;
        } else if(language.equalsIgnoreCase(LanguageCode.TRADITIONAL_CHINESE)){
           return nameZhTW;
        } else if(language.equalsIgnoreCase(LanguageCode.JAPAN)){
           return nameJa;
        } else if(language.equalsIgnoreCase(LanguageCode.FRENCH)){
           return nameFr;
        } else if(language.equalsIgnoreCase(LanguageCode.ITALY)){
           return nameIt;
        } else if(language.equalsIgnoreCase(LanguageCode.GERMAN)){
           return nameDe;
        } else if(language.equalsIgnoreCase(LanguageCode.POLISH)){
           return namePl;
        } else if(language.equalsIgnoreCase(LanguageCode.SPANISH)){
           return nameEs;
        }else if(language.equalsIgnoreCase(LanguageCode.RUSSIAN)){
            return nameRu;
        }else if(language.equalsIgnoreCase(LanguageCode.THAILAND)){
            return nameTh;
        }else if(language.equalsIgnoreCase(LanguageCode.KOREAN)){
            return nameKo;
        }else if(language.equalsIgnoreCase(LanguageCode.PORTUGUESE)){
            return namePt;
        }else if(language.equalsIgnoreCase(LanguageCode.Czech)){
            return nameCs;
        }else if(language.equalsIgnoreCase(LanguageCode.Arabic)){
            return nameAr;
        }else if(language.equalsIgnoreCase(LanguageCode.Swedish)){
           return nameSv;
        }else if(language.equalsIgnoreCase(LanguageCode.Slovak)){
            return nameSk;
        }else if(language.equalsIgnoreCase(LanguageCode.Greek)){
            return nameEl;
        }else if(language.equalsIgnoreCase(LanguageCode.Slovenian)){
            return nameSl;
        }else if(language.equalsIgnoreCase(LanguageCode.Vietnamese)){
            return nameVi;
        }else if(language.equalsIgnoreCase(LanguageCode.Turkish)){
            return nameTr;
        }else if(language.equalsIgnoreCase(LanguageCode.Magyar)){
            return nameHu;
        }else if(language.equalsIgnoreCase(LanguageCode.Hebrew)){
            return nameIw;
        }else if(language.equalsIgnoreCase(LanguageCode.Dutch)){
            return nameNl;
        }else if(language.equalsIgnoreCase(LanguageCode.Burmese)){
            return nameMy;
        }else if(language.equalsIgnoreCase(LanguageCode.Danish)){
            return nameDa;
        }else if(language.equalsIgnoreCase(LanguageCode.Norwegian)){
            return nameNb;
        }else if(language.equalsIgnoreCase(LanguageCode.Finnish)){
            return nameFi;
        }else if(language.equalsIgnoreCase(LanguageCode.Croatian)){
            return nameHr;
        }else {
           return nameEn;
        }

    }

    /**
     * Per-column getters follow. Each one returns its field unchanged, and they bypass the English
     * fallback used by getMenuNameByLanguage.
     */
    public String getNameAr() {
        return nameAr;
    }

    public String getNameCs() {
        return nameCs;
    }

    public String getNameDa() {
        return nameDa;
    }

    public String getNameDe() {
        return nameDe;
    }

    public String getNameEl() {
        return nameEl;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameEs() {
        return nameEs;
    }

    public String getNameFi() {
        return nameFi;
    }

    public String getNameFr() {
        return nameFr;
    }

    public String getNameHr() {
        return nameHr;
    }

    public String getNameHu() {
        return nameHu;
    }

    public String getNameIt() {
        return nameIt;
    }

    public String getNameIw() {
        return nameIw;
    }

    public String getNameJa() {
        return nameJa;
    }

    public String getNameKo() {
        return nameKo;
    }

    public String getNameMy() {
        return nameMy;
    }

    public String getNameNb() {
        return nameNb;
    }

    public String getNameNl() {
        return nameNl;
    }

    public String getNamePl() {
        return namePl;
    }

    public String getNamePt() {
        return namePt;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getNameSk() {
        return nameSk;
    }

    public String getNameSl() {
        return nameSl;
    }

    public String getNameSv() {
        return nameSv;
    }

    public String getNameTh() {
        return nameTh;
    }

    public String getNameTr() {
        return nameTr;
    }

    public String getNameVi() {
        return nameVi;
    }

    public String getNameZhCN() {
        return nameZhCN;
    }

    public String getNameZhTW() {
        return nameZhTW;
    }

    /**
     * Setters are used by Room when it builds an entity from a query row, and by callers before an
     * insert. None of them check their input, so null or empty values are stored as given.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * This value must be set before insert, since the key is not generated and an unset int field
     * stays 0.
     */
    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setNameCs(String nameCs) {
        this.nameCs = nameCs;
    }

    public void setNameDa(String nameDa) {
        this.nameDa = nameDa;
    }

    public void setNameDe(String nameDe) {
        this.nameDe = nameDe;
    }

    public void setNameEl(String nameEl) {
        this.nameEl = nameEl;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameEs(String nameEs) {
        this.nameEs = nameEs;
    }

    public void setNameFi(String nameFi) {
        this.nameFi = nameFi;
    }

    public void setNameFr(String nameFr) {
        this.nameFr = nameFr;
    }

    public void setNameHr(String nameHr) {
        this.nameHr = nameHr;
    }

    public void setNameHu(String nameHu) {
        this.nameHu = nameHu;
    }

    public void setNameIt(String nameIt) {
        this.nameIt = nameIt;
    }

    public void setNameIw(String nameIw) {
        this.nameIw = nameIw;
    }

    public void setNameJa(String nameJa) {
        this.nameJa = nameJa;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public void setNameMy(String nameMy) {
        this.nameMy = nameMy;
    }

    public void setNameNb(String nameNb) {
        this.nameNb = nameNb;
    }

    public void setNameNl(String nameNl) {
        this.nameNl = nameNl;
    }

    public void setNamePl(String namePl) {
        this.namePl = namePl;
    }

    public void setNamePt(String namePt) {
        this.namePt = namePt;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setNameSk(String nameSk) {
        this.nameSk = nameSk;
    }

    public void setNameSl(String nameSl) {
        this.nameSl = nameSl;
    }

    public void setNameSv(String nameSv) {
        this.nameSv = nameSv;
    }

    public void setNameTh(String nameTh) {
        this.nameTh = nameTh;
    }

    public void setNameTr(String nameTr) {
        this.nameTr = nameTr;
    }

    public void setNameVi(String nameVi) {
        this.nameVi = nameVi;
    }

    /**
     * Simplified and traditional Chinese are separate columns set independently. The lookup picks
     * one by SIMPLIFIED_CHINESE or TRADITIONAL_CHINESE and never falls back from one to the other.
     */
    public void setNameZhCN(String nameZhCN) {
        this.nameZhCN = nameZhCN;
    }

    public void setNameZhTW(String nameZhTW) {
        this.nameZhTW = nameZhTW;
    }
}
