/*
 * Describes one entry of an edit menu: a Menu value plus a "new" flag that is loaded from and
 * saved to PreferenceStore under a key built from the menu's value. Static lookups turn a Menu
 * into its icon and label resource ids, and give 0 when there is no match. Two beans count as
 * equal when they hold the same Menu, so collections de-duplicate by menu alone. The bean can also
 * travel between Android components as a Parcelable.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.talranex.resources.R;
import com.talranex.uitils.PreferenceStore;

public class MenuItemBean implements Parcelable {
    /**
     * Parcelable factory used by Android when unparcelling; it hands each Parcel to the Parcel
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<MenuItemBean> CREATOR = new Creator<MenuItemBean>() {
        @Override
        public MenuItemBean createFromParcel(Parcel in) {
            return new MenuItemBean(in);
        }

        @Override
        public MenuItemBean[] newArray(int size) {
            return new MenuItemBean[size];
        }
    };

    /**
     * Drives equality and the hash, and supplies the suffix of the preference key used for the
     * "new" flag.
     */
    private Menu menu;

    /**
     * Cached copy of the stored flag, read once at construction and written back only through
     * setNew.
     */
    private boolean isNew;

    public MenuItemBean(Menu menu) {
        this.menu = menu;
        // Needs a non-null menu because getValue() is called on it; a key that has never been
        // stored reads as false.
        isNew = PreferenceStore.getInstance().getBoolean("edit_menu_new_tag_" + menu.getValue(), false);
    }

    /**
     * Maps each Menu constant to an icon; a null argument or a constant without a case falls
     * through to 0, which callers must treat as "no icon".
     */
    public static int getIconResId(Menu menu) {
        if (menu == null) {
            return 0;
        }
        switch (menu) {
            case Text:
                return R.mipmap.ic_edit_menu_texts;
            case Barcode:
                return R.mipmap.ic_edit_menu_barcode;
            case QrCode:
                return R.mipmap.ic_edit_menu_qrcode;
            case Logo:
                return R.mipmap.ic_edit_menu_material;
            case Picture:
                return R.mipmap.ic_edit_menu_picture;
            case Time:
                return R.mipmap.ic_edit_menu_time;
            case Frame:
                return R.mipmap.ic_edit_menu_frame;
            case Graffiti:
                return R.mipmap.ic_edit_menu_brush;
            case Scan:
                return R.mipmap.ic_edit_menu_scan;
            case Table:
                return R.mipmap.ic_edit_menu_sheet;
            case Shape:
                return R.mipmap.ic_edit_menu_shape;
            case Serial:
                return R.mipmap.ic_edit_menu_serial;
            case Line:
                return R.mipmap.ic_edit_menu_line;
            case Ocr:
                return R.mipmap.ic_edit_menu_ocr;
            case Asr:
                return R.mipmap.ic_edit_menu_asr;
            case Doc_Scan:
                return R.mipmap.ic_edit_menu_doc_scan;
            case TEMPLATE:
                return R.mipmap.ic_edit_menu_template;
            case Excel:
                return R.mipmap.ic_edit_menu_excel;
            case Tidy:
                return R.mipmap.ic_edit_menu_tidy;
            default:
                return 0;
        }
    }

    /**
     * Label counterpart of getIconResId, with the same cases; it also returns 0 for null or an
     * unlisted constant, so both lookups need a new case when a constant is added.
     */
    public static int getTextResId(Menu menu) {
        if (menu == null) {
            return 0;
        }
        switch (menu) {
            case Text:
                return R.string.str_text;
            case Barcode:
                return R.string.str_barcode;
            case QrCode:
                return R.string.str_qrcode;
            case Logo:
                return R.string.str_logo_icon;
            case Picture:
                return R.string.str_picture;
            case Time:
                return R.string.str_time;
            case Frame:
                return R.string.str_frame;
            case Graffiti:
                return R.string.str_graffiti;
            case Scan:
                return R.string.str_scan;
            case Table:
                return R.string.str_table;
            case Shape:
                return R.string.str_shape;
            case Serial:
                return R.string.str_serial;
            case Line:
                return R.string.str_line;
            case Ocr:
                return R.string.str_ocr;
            case Asr:
                return R.string.str_asr;
            case Doc_Scan:
                return R.string.str_doc_scan;
            case TEMPLATE:
                return R.string.str_template;
            case Excel:
                return R.string.str_import_excel;
            case Tidy:
                return R.string.str_tidy;
            default:
                return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MenuItemBean that = (MenuItemBean) o;
        // Compares only menu and ignores isNew, so a bean for Text marked new equals one for Text
        // that is not.
        if (menu != that.menu)
            return false;
        return true;
    }

    public Menu getMenu() {
        return menu;
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, which keeps equal beans in the same hash bucket; a
        // null menu hashes to 0.
        return menu != null ? menu.hashCode() : 0;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Does not re-read the stored flag, so isNew stays the value loaded for the earlier menu until
     * setNew is called.
     */
    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setNew(boolean aNew) {
        // With a null menu nothing happens: neither the field nor the stored preference changes.
        if (menu != null) {
            isNew = aNew;
            PreferenceStore.getInstance().put("edit_menu_new_tag_" + menu.getValue(), aNew, true);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (menu, then flag) must match the read order in the Parcel constructor, or
        // the byte would be read as the menu.
        dest.writeSerializable(this.menu);
        dest.writeByte((byte) (this.isNew ? 1 : 0));
    }

    public MenuItemBean(Parcel in) {
        this.menu = (Menu) in.readSerializable();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isNew = in.readByte() != 0;
    }
}
