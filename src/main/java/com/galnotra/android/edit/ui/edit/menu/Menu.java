/*
 * Names the editor's menu kinds, each with an uppercase string value and a numeric id; a static
 * map built when the class loads lets valueOfName find a constant by its value.
 */
package com.galnotra.android.edit.ui.edit.menu;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The enum Menu.
 */
public enum Menu {


    Default("DEFAULT",0),
    Text("TEXT",1),
    Barcode("BARCODE",2),
    QrCode("QRCODE",3),
    Logo("LOGO",6),
    Picture("PICTURE",7),
    Time("TIME",5),
    Frame("FRAME",4),
    Ocr("OCR",1000),
    MOVE("MOVE",14),
    Table("TABLE",8),
    Shape("SHAPE",9),
    Line("LINE",10),
    Serial("SERIAL",11),
    Excel("EXCEL",13),
    Graffiti("GRAFFITI",12),
    Scan("SCAN",1003),
    Doc_Scan("DOC_SCAN",1002),
    Asr("ASR",1001),
    Combine("COMBINE",888),
    Tidy("TIDY", -1);


    public final String value;
    public final int menuId;
    public static final Map<String, Menu> menuByValue = new HashMap<>();

    static {
        Menu[] values = Menu.values();
        for (Menu menu : values) {
            menuByValue.put(menu.value, menu);
        }
    }

    Menu(String value,int menuId) {
        this.value = value;
        this.menuId = menuId;
    }

    /**
     * Case-sensitive: "TEXT" gives Text, while "text" or any unknown string gives null.
     */
    public static Menu valueOfName(String name) {
        return menuByValue.get(name);
    }

    /**
     * Builds a new array on each call, listing all 21 constants in declaration order.
     */
    public static Menu[] getAllMenus(){
        Menu[] allMenus = {Menu.Default,Menu.Text,Menu.Barcode,Menu.QrCode,Menu.Logo,Menu.Picture,Menu.Time,Menu.Frame,Menu.Ocr,
                Menu.MOVE,Menu.Table,Menu.Shape,Menu.Line,Menu.Serial,Menu.Excel,Menu.Graffiti,
                Menu.Scan,Menu.Doc_Scan,Menu.Asr,Menu.Combine,Menu.Tidy};
        return allMenus;
    }

    public int getId(){
        return menuId;
    }

    public String getValue(){
        return value;
    }

    /**
     * Only the exact China locale gets the value, e.g. "QRCODE"; every other locale gets the
     * constant name, "QrCode".
     */
    public String toLocale() {
        Locale locale = Locale.getDefault();
        if (Locale.CHINA.equals(locale)) {
            return value;
        }
        return toString();
    }
}
