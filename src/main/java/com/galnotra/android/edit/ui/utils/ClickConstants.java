/*
 * Integer and string keys for statistics and click events. Page keys are 1001–1005 and 3001–3010,
 * action keys are 2001–2002, editor menu clicks are 3001–3021, ribbon clicks are 4001–4015 and
 * template actions are 5001–5002. Three string tags name intercept kinds. The menu codes reuse the
 * values 3001–3010 of the document and gallery page keys, so a value alone does not say which
 * group it came from.
 */
package com.galnotra.android.edit.ui.utils;

public class ClickConstants {
    /**
     * Keys for the main, edit, print, 4-inch print and Bluetooth screens, numbered 1001 upward.
     */
    public static final int MAIN_ACTIVITY_STATISTIC_KEY = 1001;
    public static final int EDIT_ACTIVITY_STATISTIC_KEY = 1002;
    public static final int PRINT_ACTIVITY_STATISTIC_KEY = 1003;
    public static final int PRINT_4INCH_ACTIVITY_STATISTIC_KEY = 1004;
    public static final int BLUETOOTH_ACTIVITY_STATISTIC_KEY = 1005;
    /**
     * Second page-key range, starting at 3001 for the document and gallery screens.
     */
    public static final int DOCUMENT_MAIN_ACTIVITY_STATISTIC_KEY = 3001;
    public static final int DOCUMENT_PREVIEW_ACTIVITY_STATISTIC_KEY = 3002;
    public static final int DOCUMENT_ADJUST_ACTIVITY_STATISTIC_KEY = 3003;
    public static final int DOCUMENT_CROP_ACTIVITY_STATISTIC_KEY = 3004;
    public static final int DOCUMENT_BATCH_ACTIVITY_STATISTIC_KEY = 3005;
    public static final int GALLERY_ACTIVITY_STATISTIC_KEY = 3006;
    public static final int GALLERY_PREVIEW_ACTIVITY_STATISTIC_KEY = 3007;
    public static final int SUDOKU_PREVIEW_ACTIVITY_STATISTIC_KEY = 3008;
    public static final int WEB_PREVIEW_ACTIVITY_STATISTIC_KEY = 3009;
    public static final int COLLAGE_PREVIEW_ACTIVITY_STATISTIC_KEY = 3010;
    /**
     * Click-action keys sit in the 2000 range, between the two page-key ranges.
     */
    public static final int PRINT_CLICK_STATISTIC_KEY = 2001;
    public static final int SAVE_TEMPLATE_CLICK_STATISTIC_KEY = 2002;

    /**
     * String tags, kept apart from the numeric keys, naming the Bluetooth, network and login
     * intercept cases.
     */
    public static final String BLUETOOTH_INTERCEPT = "bluetooth_intercept";
    public static final String NETWORK_INTERCEPT = "network_intercept";
    public static final String LOGIN_INTERCEPT = "login_intercept";

    /**
     * Starts at 3001 like DOCUMENT_MAIN_ACTIVITY_STATISTIC_KEY, so these menu codes share the
     * values 3001 to 3010 with the page keys above.
     */
    public static final int MENU_DEFAULT_CLICK = 3001;
    public static final int MENU_TEXT_CLICK = 3002;
    public static final int MENU_BARCODE_CLICK = 3003;
    public static final int MENU_QRCODE_CLICK = 3004;
    public static final int MENU_LOGO_CLICK = 3005;
    public static final int MENU_PICTURE_CLICK = 3006;
    public static final int MENU_TIME_CLICK = 3007;
    public static final int MENU_FRAME_CLICK = 3008;
    public static final int MENU_MOVE_CLICK = 3009;
    public static final int MENU_TABLE_CLICK = 3010;
    public static final int MENU_SHAPE_CLICK = 3011;
    public static final int MENU_LINE_CLICK = 3012;
    public static final int MENU_SERIAL_CLICK = 3013;
    public static final int MENU_EXCEL_CLICK = 3014;
    public static final int MENU_GRAFFITI_CLICK = 3015;
    public static final int MENU_SCAN_CLICK = 3016;
    public static final int MENU_DOC_SCAN_CLICK = 3017;
    public static final int MENU_ASR_CLICK = 3018;
    public static final int MENU_OCR_CLICK = 3019;
    public static final int MENU_TIDY_CLICK = 3020;
    /**
     * Menu codes run without gaps up to 3021. In the ribbon block below, the mirror code 4015 is
     * placed between 4009 and 4010, so the highest value in use must be checked rather than the
     * last line.
     */
    public static final int MENU_COMBINE_CLICK = 3021;
    //Ribbon点击事件
    //反选
    public static final int RIBBON_REVERSE_CLICK = 4001;
    //多选
    public static final int RIBBON_MULTIPLE_CLICK = 4002;
    //画布旋转
    public static final int RIBBON_CANVAS_ROTATION_CLICK = 4003;
    //自适应
    public static final int RIBBON_ADAPTIVE_CLICK = 4004;
    //设置
    public static final int RIBBON_SET_UP_CLICK = 4005;
    //删除
    public static final int RIBBON_DELETE_CLICK = 4006;
    //多选
    public static final int RIBBON_MULTIPLE_CHOICE_CLICK = 4007;
    //单选
    public static final int RIBBON_SINGLE_CHOICE_CLICK = 4008;
    //内容旋转
    public static final int RIBBON_CONTENT_ROTATION_CLICK = 4009;
    //内容镜像
    public static final int RIBBON_CONTENT_MIRROR_CLICK = 4015;
    //锁定
    public static final int RIBBON_LOCKING_CLICK = 4010;
    //取消锁定
    public static final int RIBBON_UNLOCK_CLICK = 4011;
    //居中
    public static final int RIBBON_CENTER_CLICK = 4012;
    //复制
    public static final int RIBBON_COPY_CLICK = 4013;
    //清除
    public static final int RIBBON_CLEAR_CLICK = 4014;

    //保存模板
    public static final int RIBBON_SAVE_TEMPLATE_CLICK = 5001;
    //模板编辑打印
    public static final int RIBBON_TEMPLATE_PRINT_CLICK = 5002;


}
