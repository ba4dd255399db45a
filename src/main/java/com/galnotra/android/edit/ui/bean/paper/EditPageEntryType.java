package com.galnotra.android.edit.ui.bean.paper;

/**
 * Function:  编辑页的入口类型
 */
public enum EditPageEntryType {
    NEW_LABEL(0), //新建标签
    IDENTIFY_RFID(1), //识别RFID
    TEMPLATE(2), //选择模板
    AIGC(3),//AI一键成图
    ART_BOARD(4);//画板

    /**
     * Numeric code for the entry, 0 to 4 in declaration order; a public field, so it can be
     * reassigned.
     */
    public int type;

    EditPageEntryType(int id) {
        type = id;
    }
}
