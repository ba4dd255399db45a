/*
 * Gives each menu item a string value and an integer id. A static map built from values() finds
 * items by value.
 */
package com.talranex.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum Menu {
    Default("DEFAULT", 0),
    Text("TEXT", 1),
    Barcode("BARCODE", 2),
    QrCode("QRCODE", 3),
    Logo("LOGO", 6),
    Picture("PICTURE", 7),
    Time("TIME", 5),
    Frame("FRAME", 4),
    Ocr("OCR", 1000),
    /**
     * Because MOVE and TEMPLATE share an id, a lookup by id can't tell them apart, while lookup by
     * value stays unique.
     */
    MOVE("MOVE", 14), // id is same as TEMPLATE's id
    Table("TABLE", 8),
    Shape("SHAPE", 9),
    Line("LINE", 10),
    Serial("SERIAL", 11),
    Excel("EXCEL", 13),
    TEMPLATE("TEMPLATE", 14),
    Graffiti("GRAFFITI", 12),
    Scan("SCAN", 1003),
    Doc_Scan("DOC_SCAN", 1002),
    Asr("ASR", 1001),
    Combine("COMBINE", 888),
    Tidy("TIDY", -1);

    private static final Map<String, Menu> MAP = new HashMap<>();

    static {
        for (Menu e : values()) {
            MAP.put(e.value, e);
        }
    }

    private final String value;
    private final int id;

    Menu(String value, int id) {
        this.value = value;
        this.id = id;
    }

    /**
     * Needs the exact value, so "QRCODE" gives QrCode, but "QrCode" or an unknown name gives null.
     */
    public static Menu valueOfName(String name) {
        return MAP.get(name);
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    /**
     * When the default locale equals Locale.CHINA, returns the value, such as "TEXT". Any other
     * locale, including other Chinese ones, gets toString, the constant name, such as "Text".
     */
    public String toLocale() {
        Locale locale = Locale.getDefault();
        if (Locale.CHINA.equals(locale)) return value;
        return toString();
    }
}
