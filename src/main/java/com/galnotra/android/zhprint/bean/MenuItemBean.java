/*
 * Parcelable holder for one Menu enum value. Static lookups map each Menu to an icon mipmap and a
 * label string resource. Both lookups return 0 for any constant their switch does not list, so
 * callers can check for 0 before loading a resource. writeToParcel stores the enum with
 * writeSerializable, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.galnotra.android.zhprint.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.edit.menu.Menu;

public class MenuItemBean implements Parcelable {

    public Menu menu;

    public MenuItemBean(Menu menu) {
        this.menu = menu;
    }

    /**
     * menu must not be null, because a switch on a null enum throws NullPointerException. For
     * example, getIconResId(Menu.Barcode) returns R.mipmap.ic_barcode.
     */
    public static int getIconResId(Menu menu) {
        switch (menu) {

            case Text:
                return R.mipmap.edit_texts;
            case Barcode:
                return R.mipmap.ic_barcode;
            case QrCode:
                return R.mipmap.ic_edit_qrcode;
            case Logo:
                return R.mipmap.pedit_material;
            case Picture:
                return R.mipmap.pedit_picture;
            case Time:
                return R.mipmap.edit_time;
            case Frame:
                return R.mipmap.edit_frame;
            case Graffiti:
                return R.mipmap.edit_brush;
            case Scan:
                return R.mipmap.edit_scanning_2;
            case Table:
                return R.mipmap.edit_sheet;
            case Shape:
                return R.mipmap.edit_xingzhuang;
            case Serial:
                return R.mipmap.edit_serial_number;
            case Line:
                return R.mipmap.edit_line;
            case Ocr:
                return R.mipmap.ic_ocr;
            case Asr:
                return R.mipmap.ic_edit_menu_asr;
            case Doc_Scan:
                return R.mipmap.ic_edit_menu_doc_scan;
            case Excel:
                return R.mipmap.edit_excel;
            case Tidy:
                return R.mipmap.pedit_tidy;

            // Android never assigns 0 as a resource id, so 0 here signals that the constant has no
            // icon.
            default:
                return 0;
        }
    }

    /**
     * Lists the same eighteen constants as getIconResId, so a listed menu has both an icon and a
     * label, and any other menu gets 0 from both.
     */
    public static int getTextResId(Menu menu) {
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
            case Excel:
                // Excel is labelled with the import-excel string.
                return R.string.str_import_excel;
            case Tidy:
                return R.string.str_tidy;
            default:
                return 0;
        }
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single Serializable written here must match the one readSerializable call in the
        // Parcel constructor, in the same order.
        dest.writeSerializable(menu);
    }

    public MenuItemBean(Parcel in) {
        // The cast restores the enum constant; if a null menu was written, this field is null
        // again.
        menu = (Menu) in.readSerializable();
    }

    public static final Creator<MenuItemBean> CREATOR = new Creator<MenuItemBean>() {
        @Override
        public MenuItemBean createFromParcel(Parcel source) {
            return new MenuItemBean(source);
        }

        @Override
        public MenuItemBean[] newArray(int size) {
            // Arrays created here start with every element null.
            return new MenuItemBean[size];
        }
    };
}
