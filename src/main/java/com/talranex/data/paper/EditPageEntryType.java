/*
 * Entry kinds for the edit page, each carrying an int code from 0 to 4 that matches its
 * declaration order; getAllTypes returns a fresh array of all five.
 */
package com.talranex.data.paper;

public enum EditPageEntryType {
    NEW_LABEL(0), IDENTIFY_RFID(1), TEMPLATE(2), AIGC(3), ART_BOARD(4);
    int type;

    EditPageEntryType(int type) {
        this.type = type;
    }

    public static EditPageEntryType[] getAllTypes() {
        return new EditPageEntryType[]{NEW_LABEL, IDENTIFY_RFID, TEMPLATE, AIGC, ART_BOARD};
    }
}
