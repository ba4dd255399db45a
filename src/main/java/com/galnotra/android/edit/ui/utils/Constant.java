/*
 * Holds the app's shared key strings, numeric codes and enums, plus helpers that turn stored
 * numbers or names back into enum entries and build storage paths and localized links. Sender and
 * receiver of a key stay matched only while both use the same constant and its string stays
 * unchanged. The lookup methods (fromCode, fromValue, getTypeByValue, getValueByFormatName,
 * valueOf, leverOf, timeOf, initShapeByValue) each have their own fallback or exception for
 * unknown input. AppFileManager derives every directory except the cache path from
 * Context.getFilesDir(). The URL helpers format server link templates with the short code chosen
 * by getLanguageCode on each call.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talranex.resources.R;
import com.google.zxing.BarcodeFormat;
import com.galnotra.android.zhprint.app.App;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 常量
 */
public class Constant {
    /**
     * The INTENT_ strings below are extra keys, matched by exact, case-sensitive string. A value
     * stored under one key can only be read back under the same string. Two constants given the
     * same string would overwrite each other's value.
     */
    public static final String INTENT_FIRST_COLUMN_NAME = "first_column_name";
    public static final String INTENT_BLUETOOTH_NAME = "intent_bluetooth_name";
    public static final String INTENT_CHANGE_LANGUAGE = "change_language";
    public static final String INTENT_VIEW_PARAM = "intent_view_param";
    public static final String INTENT_VIEW_PARAM_PICTURE = "intent_view_param_picture";
    /**
     * The stored string is spelled differently from the constant name, so search by the string
     * when tracing who reads this key.
     */
    public static final String INTENT_COUNTRY = "intent_countrt";
    public static final String INTENT_EMAIL = "intent_email";
    public static final String INTENT_PAPER_BG = "paper_bg";
    public static final String INTENT_GENERATE_PDF_PATH = "generate_pdf_path";
    public static final String INTENT_PDF_PATH = "pdf_path";
    public static final String INTENT_IMAGE_LIST = "intent_image_list";
    public static final String INTENT_PNG_PATH = "png_path";
    public static final String INTENT_TYPE_PATH = "png_type_path";

    public static final String INTENT_CONTINUOUS_PAPER = "png_continuous_paper";
    public static final String INTENT_WHITE_BOARD_PNG = "white_board_png";
    public static final String INTENT_BLUETOOTH_ADDRESS = "bluetooth_address";
    /**
     * The MODE constants differ only in the suffix of their strings, so each one selects a
     * distinct entry.
     */
    public static final String INTENT_FORM_MODE_MENU = "intent_from_menu";
    public static final String INTENT_FORM_MODE_TEXT = "intent_from_text";
    public static final String INTENT_FROM = "intent_from";
    public static final String INTENT_FILTER = "intent_filter";
    public static final String INTENT_RESULT = "intent_result";
    public static final String INTENT_RESULT_POSITION = "intent_result_position";
    public static final String INTENT_RESTART = "restart_flag";
    public static final String INTENT_FILE_TYPE_PATH = "file_type_path";
    public static final String INTENT_FILE_PATH = "file_path";
    public static final String INTENT_SHARE_TOKEN = "intent_share_token";
    public static final String INTENT_SHARE_CODE = "intent_share_code";
    public static final String INTENT_EXCEL_FILE_PATH = "intent_excel_file_path";
    public static final String INTENT_EXCEL_FILE_NAME = "intent_excel_file_name";
    public static final String INTENT_EXCEL_DATA = "intent_excel_data";
    public static final String INTENT_EXCEL_CHECK_DATA = "intent_excel_check_data";
    public static final String INTENT_EXCEL_CELL_MAX_WIDTH = "intent_excel_cell_max_width";
    public static final String INTENT_EXCEL_CANVAS_NODE = "intent_excel_canvas_node";
    public static final String INTENT_EXCEL_CELL_EDIT = "intent_excel_cell_edit";
    public static final String INTENT_EXCEL_BIND_COLUMN_CODE = "intent_excel_bind_column_code";
    public static final String INTENT_EXCEL_BIND_COLUMN_NAME = "intent_excel_bind_column_name";
    public static final String INTENT_EXCEL_BIND_COLUMN_TYPE = "intent_excel_bind_column_type";
    public static final String INTENT_EXCEL_BIND_COLUMN_POSITION = "intent_excel_bind_column_position";
    public static final String INTENT_EXCEL_BIND_COLUMN_INDEX = "intent_excel_bind_column_index";
    public static final String INTENT_ADD_COLUMN_NAME = "add_column_name";
    public static final String INTENT_SELECTED_SHEET_INDEX = "selected_sheet_index";
    public static final String INTENT_IS_NEW_EXCEL = "intent_is_new_excel";
    public static final String INTENT_PRINT_PREVIEW_BITMAP = "print_layout_preview_bitmap";
    public static final String INTENT_PRINT_PRINT_BITMAP = "print_layout_print_bitmap";
    public static final String INTENT_PRINT_HISTORY_PATH = "intent_print_history_path";
    public static final String INTENT_PRINT_TEMP_JSON_STRING = "intent_print_temp_json_string";
    public static final String INTENT_TITLE = "intent_title";
    public static final String INTENT_PDF_BITMAP_HEIGHT = "pdf_bitmap_height";
    public static final String INTENT_PDF_BITMAP_SIZE = "pdf_bitmap_size";
    public static final String INTENT_PDF_BITMAP_KEY = "pdf_bitmap_key";
    public static final String INTENT_PDF_EDIT_SEGMENT_BITMAP_KEY = "pdf_edit_segment_bitmap_key";
    public static final String INTENT_SYSTEM_COUNT = "intent_system_count";
    public static final String INTENT_LOCAL_COUNT = "intent_local_count";
    public static final String INTENT_SEARCH_NAME = "intent_search_name";
    public static final String INTENT_SEARCH_FILTER_TYPE = "intent_search_filter_type";
    public static final String INTENT_SEARCH_FILTER_SIZE = "intent_search_filter_size";
    public static final String INTENT_SEARCH_ORDER = "intent_search_order";
    public static final String INTENT_SEARCH_CLEAR = "intent_search_clear";
    public static final String INTENT_FIRMWARE_ATTACHMENT = "firmware_attachment";
    public static final String INTENT_FIRMWARE_REMIND = "firmware_remind";
    public static final String INTENT_FIRMWARE_MD5 = "firmware_md5";
    /**
     * The LABEL_ and LOAD_ keys mix prefixes. LOAD_PAPER_DIRECTION stores a string beginning with
     * label_, so grep by value rather than by constant name.
     */
    public static final String LABEL_PAPER_CODE = "label_paper_code";
    public static final String LABEL_PAPER_SELECRD_INDEX = "label_paper_selected_index";
    public static final String LABEL_LOAD_CLOUD_PAPER = "label_load_cloud_paper";
    public static final String LABEL_LOAD_TEMPLATE = "label_load_template";
    public static final String LOAD_PAPER_DIRECTION = "label_paper_direction";
    public static final String LOAD_TEMPLATE = "load_template";
    public static final String DEVICE = "device";
    /**
     * DEVICE_NAME and DEVICE_ACTION_TYPE use camel-case strings unlike the snake-case keys around
     * them. Lookups are case-sensitive, so these exact spellings must be kept.
     */
    public static final String DEVICE_NAME = "DeviceName";
    public static final String EDIT_ENTER_DATA = "edit_enter_data";
    public static final String EDITOR_PAPER_INFO = "editor_paper_info";
    public static final String EDIT_AUTOMATIC_FONT_SIZE = "edit_automatic_font_size";
    public static final String EDIT_HAD_OPEN_ANTI_WHITE = "edit_had_open_anti_white";
    public static final String DEVICE_ACTION_TYPE = "actionType";

    /**
     * Login and email-verification flags share one naming style but are separate keys, so setting
     * one has no effect on the others.
     */
    public static final String SKIP_LOGIN_KEY = "skip_login";
    public static final String OPEN_LOGIN_KEY = "open_login";
    public static final String SKIP_VERIFY_EMAIL_KEY = "skip_verify_email_key";

    /**
     * Gallery keys. The list and chosen-list keys differ only by the word choose, so passing the
     * wrong constant reads the other list.
     */
    public static final String GALLERY_PICTURE_LIST = "gallery_picture_list";
    public static final String GALLERY_CHOOSE_PICTURE_LIST = "gallery_choose_picture_list";
    public static final String GALLERY_ID = "gallery_id";

    /**
     * 底部tab位置
     */
    public static final String TABLAYOUT_CURRENT_POSITION = "tablayout_current_position";


    /*************************SP缓存******************************************************/
    public static final String SP_LANGUAGE = "language";//语言

    /**
     * 市场包url
     */
    public static final String MARKET_URL = "market_url";

    /**
     * oss 接口返回的有效期
     */
    public static final String OSS_RESPONSE_EXPIRE = "oss_response_expire";

    /*************************模板列表******************************************************/

    public static final int EXCEL_NEW = 0;
    /**
     * With EXCEL_NEW at 0, these form a 0–2 mode sequence. A new mode needs the next unused number
     * so that comparisons on the int stay unambiguous.
     */
    public static final int EXCEL_EDIT = 1;
    public static final int EXCEL_CHANGE_DATA_SOURCE = 2;
    public static final int SETTING_REQUEST_CODE = 10;
    public static final String PARAMS_TRANS_CODE_TYPE = "params_trans_code_type";//code类型　json   xml
    public static final String PARAMS_TRANS_CONTENT = "params_trans_context";//code文本内容
    public static final String PARAMS_ORGANIZE_FAIL = "params_organize_fail";//code格式化失败
    public static final String PARAMS_ORGANIZE_FAIL_CONTEXT = "params_organize_fail_context";//code格式化失败内容
    public static final String PARAMS_TRANS_VIEW_TYPE = "params_trans_view_type";//view显示类型　文本，表格，树结构


    /*************************蓝牙设备检索界面******************************************************/
    public static final int REQUEST_ENABLE_BT = 1003;// 请求开启蓝牙
    /**
     * 刷新和语言设置成功固定码
     */
    public static final int REFRESH_TEMP = 101;
    /**
     * Request and result codes in this area are 10, 100, 101, 103, 1000, 1003 and 10000. A handler
     * receiving several of them tells them apart only by these numbers, so a new code must not
     * reuse one.
     */
    public static final int TEMPLATE_CODE = 100;//模板回调Code
    public static final int POSITION = 1000;
    public static final int REFRESH_LANGUAGE = 10000;//语言设置刷新回调Code
    public static final int REQUEST_SEARCH_TEMPLATE = 103;//搜索模板请求Code

    /**
     * Label size keys. Width, length, gap flag and gap value travel as separate entries, so each
     * must be written and read individually.
     */
    public static final String PICTURE_WIDTH_KEY = "picture_width";
    public static final String PICTURE_HEIGHT_KEY = "picture_height";
    public static final String LABEL_NAME_KEY = "label_name";
    public static final String LABEL_WIDTH_KEY = "label_width";
    public static final String LABEL_LENGTH_KEY = "label_length";
    public static final String LABEL_IS_GAP_KEY = "label_is_gap";
    public static final String LABEL_GAP_VALUE = "label_gap_value";
    public static final String SELECTED_POSITION = "selected_position";
    public static final String SELECTED_MIN_PAGE = "selected_min_page";
    public static final String SELECTED_MAX_PAGE = "selected_max_page";


    //等比拉伸
    public static final String PROPORTIONAL_STRETCHING = "proportional_stretching";

    //可编辑的打印模板来自软件本地
    public static final String TEMPLATE_FROM_LOCAL = "template_from_local";
    //可编辑模板来自官方
    public static final String TEMPLATE_FROM_SYSTEM = "template_from_system";

    //onlyCache
    public static final String CACHE_EXCEL_LIST = "cache_excel_list";//excel 列表
    /**
     * Cache keys for the Excel list and upload results. Changing a string leaves previously saved
     * data under the old key unread.
     */
    public static final String CACHE_EXCEL_UPLOAD_SUCCESS = "cache_excel_upload_success";//excel 上传成功
    public static final String CACHE_EXCEL_UPLOAD_NOT_OWNER_SUCCESS = "cache_excel_upload_no_owner_success";//excel 非所有者上传成功



    //common
    public static final String HISTORY_AICG = "history_aigc";
    /**
     * Bookmark, history and limit keys. Each string is the identifier under which its data is
     * kept, so it must stay stable across releases.
     */
    public static final String CACHE_BOOKMARK = "bookmark";
    public static final String CACHE_BOOKMARK_COLLECTION = "cache_bookmark_collection";
    public static final String CACHE_GRAY_TIPS = "gray_tips";
    public static final String CACHE_IS_ALLOWED = "allowed_cache_history";
    public static final String CACHE_BROWSER_HISTORY = "browser_history";
    public static final String CACHE_BOOKMARKING_LIMIT = "bookmarking_limit";
    public static final String AIGC_ID = "aigc_id";


    //batch
    public static final String P21_OLD_TEMP_35_5_MM_SIZE = "p21_old_temp_35.5mm_size";
    /**
     * The stored string keeps the spelling splite, and readers must use it exactly.
     */
    public static final String BATCH_SPLITE_POSITION = "batch_splite_position";
    //ocr prefix
    public static final String OCR_LANGUAGE_TYPE = "ocr_language_type";

    //image crop
    public static final String IMAGE_FILE_ROTATION_ANGLE = "image_file_rotation_angle";
    /**
     * Crop settings are split into rotation, mode, contrast, brightness, crop and filter keys,
     * each read and written on its own.
     */
    public static final String IMAGE_FILE_CROP_IMAGE_MODE = "image_file_crop_image_mode";
    public static final String IMAGE_FILE_CROP_CONTRAST = "image_file_crop_contrast";
    public static final String IMAGE_FILE_CROP_BRIGHTNESS = "image_file_crop_brightness";
    public static final String IMAGE_FILE_CROP = "image_file_crop";
    public static final String IMAGE_FILE_FILTER = "image_file_filter";
    public static final String IMAGE_DOC_SCAN_RESULT_PIC = "image_doc_scan_result_pic";



    public static final String AGREE_PRIVACY = "agree_privacy";//同意用户隐私协议
    public static final String TROUBLE_SHOOTING = "Troubleshooting";//Troubleshooting


    /**
     * 模板来源
     */
    public enum TemplateType {
        /**
         * The int passed in, not ordinal(), is the code to store. The two agree here (0–3), but
         * reordering entries would change only ordinal(). This enum has no lookup from int back to
         * an entry, so callers compare getType() themselves.
         */
        Local(0),//本地模板
        Online(1),//官方模板
        History(2),//历史模板
        Share(3);  //分享模板

        TemplateType(int tempType) {
            this.type = tempType;
        }

        public final int type;

        public int getType() {
            return type;
        }
    }

    /**
     * 模板过滤类型
     */
    public enum TemplateFilterType {
        /**
         * ALL carries -1, which is also the entry fromValue hands back for any unknown number.
         */
        ALL(-1),//所有模板
        SUIT(0),//适用模板
        SPECIFY_SIZE(1);//指定尺寸

        TemplateFilterType(int filterType) {
            this.filterType = filterType;
        }

        public final int filterType;

        public int getTemplateFilterType() {
            return filterType;
        }

        /**
         * Maps a stored filter number back to an entry: 0 gives SUIT and 1 gives SPECIFY_SIZE.
         * Every other value, including -1 and out-of-range numbers such as 7, gives ALL. So this
         * never returns null and never throws.
         */
        public static TemplateFilterType fromValue(int value) {
            switch (value) {
                case 0:
                    return SUIT;
                case 1:
                    return SPECIFY_SIZE;
                default:
                    return ALL;
            }
        }
    }

    /**
     * 打印机指令状态
     */
    public enum PrinterAction {
        /**
         * Codes start at 1 rather than 0. Like the other enums with an int field, the stored
         * number is the field, not the ordinal.
         */
        SELECT_DEVICE(1), //选择设备
        BEGINNER_GUIDE(2), //新手导览
        TEMPLATE_BACKUP(3); //模板备份

        PrinterAction(int type) {
            this.type = type;
        }

        public final int type;

        public int getType() {
            return type;
        }
    }

    /**
     * 功能分类指令
     */
    public enum FunctionCategory {
        /**
         * Codes run 0–11 in declaration order, equal to ordinal(). There is no reverse lookup, so
         * adding an entry in the middle needs every later code checked by hand.
         */
        HELP_CENTER(0),         //帮助中心
        USED_AUTHENTIC_PAPER(1),//正版物料使用
        PRINT_SETTINGS(2),     //打印设置
        CONNECTION(3),         //连接
        UPLOAD_FILE(4),        //文件上传
        WEB_PRINT(5),          //网页打印
        AI_IMAGE_GENERATED(6), //AI生图
        AI_IMAGE_CUTOUT(7),    //AI抠图
        AI_IMAGE_EDITING(8),   //AI修图
        VIP_SUBSCRIPTION_HELP(9), //会员订阅
        VIP_FUEL_BAG_HELP(10), //加油包
        MY_POINTS_HELP(11);    //我的积分

        FunctionCategory(int code) {
            this.code = code;
        }

        public final int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * 选择设备新手导览指令状态
     */
    public enum SelectDeviceGuide {
        /**
         * Only 1 and 2 are used; 0 belongs to neither entry.
         */
        SHOW_GUIDE(1), //显示新手导览
        HIDE_GUIDE(2); //隐藏新手导览

        SelectDeviceGuide(int type) {
            this.type = type;
        }

        public final int type;

        public int getType() {
            return type;
        }
    }

    /**
     * 设置回调
     */
    public enum CallbackMethod {
        /**
         * CallbackMethod, CollageAction, WebPrintAction and SudokuAction have no numeric field, so
         * only name() or ordinal() identify an entry. Renaming changes name() and reordering
         * changes ordinal(), and either breaks anything that stored or compared those.
         */
        ON_COMPLETE,
        OPEN_EDITOR,
        ON_UNREAD_RFID,
        PAPER_LABEL_SELECT //标签纸尺寸选择
    }

    /**
     * name() returns these identifiers exactly as spelled, lower-case and the mixed-case
     * Opera_area_function alike.
     */
    public enum CollageAction {
        start_puzzle,
        exit_reco_puzzle,
        print_puzzle,
        Opera_area_function
    }

    public enum WebPrintAction {
        enter,
        exit,
        open_web,
        print_web,
        Opera_area_function
    }

    public enum SudokuAction {
        generate_sudoku,
        print_sudoku,
        enter,
        exit
    }

    /**
     * 打印元素子类型
     */
    public enum PrintSubElement {
        /**
         * Each label is read from App resources once, when this enum class is first initialized,
         * and kept in a final field. A later language change does not update it. App.getInstance()
         * must already be usable the first time anything touches this enum, including via
         * PrintElementType.
         */
        ALIGNMENT(1, App.getInstance().getString(R.string.str_alignment)),
        TEXT(2, App.getInstance().getString(R.string.str_text)),
        FONT(3, App.getInstance().getString(R.string.str_font)),
        BARCODE(4, App.getInstance().getString(R.string.str_barcode)),
        QR_CODE(5, App.getInstance().getString(R.string.str_qrcode)),
        MATERIAL(6, App.getInstance().getString(R.string.str_logo_icon)),
        IMAGE(7, App.getInstance().getString(R.string.str_picture)),
        DATE_TIME(8, App.getInstance().getString(R.string.str_time)),
        BORDER(9, App.getInstance().getString(R.string.str_frame)),
        SHAPE(10, App.getInstance().getString(R.string.str_shape)),
        LINE(11, App.getInstance().getString(R.string.str_line)),
        SERIAL_NUMBER(12, App.getInstance().getString(R.string.str_serial)),
        TABLE(13, App.getInstance().getString(R.string.str_table));

        /**
         * getName() returns this localized label, while the inherited name() still returns the
         * identifier, for example QR_CODE. Use the one that matches the purpose: display or stable
         * identity.
         */
        public final int code;
        public final String name;

        PrintSubElement(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear search over the 13 entries by code. Codes 1–13 resolve; any other value, such as
         * 0 or 14, throws IllegalArgumentException instead of returning null, so callers passing
         * unchecked numbers need to catch it.
         */
        public static PrintSubElement fromCode(int code) {
            for (PrintSubElement element : PrintSubElement.values()) {
                if (element.getCode() == code) {
                    return element;
                }
            }
            throw new IllegalArgumentException("Invalid code: " + code);
        }
    }

    /**
     * 打印元素类型
     */
    public enum PrintElementType {

        /**
         * Each type lists the sub-elements it offers, with ALIGNMENT first in every list. A type's
         * code is not its PrintSubElement code: SHAPE is 9 here but 10 there, and BORDER is 4 here
         * but 9 there. The two fromCode methods must not be fed each other's numbers. Entries are
         * not in code order either: IMAGE 7 precedes DATE_TIME 5.
         */
        TEXT(1, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.TEXT, PrintSubElement.FONT}),
        BARCODE(2, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.BARCODE}),
        QR_CODE(3, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.QR_CODE}),
        MATERIAL(6, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.MATERIAL}),
        IMAGE(7, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.IMAGE}),
        DATE_TIME(5, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.TEXT, PrintSubElement.FONT,
                PrintSubElement.DATE_TIME}),
        BORDER(4, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.BORDER}),
        SHAPE(9, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.SHAPE, PrintSubElement.LINE}),
        SERIAL_NUMBER(11, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.TEXT, PrintSubElement.FONT,
                PrintSubElement.SERIAL_NUMBER}),
        LINE(10, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.LINE}),
        TABLE(8, new PrintSubElement[]{PrintSubElement.ALIGNMENT, PrintSubElement.TEXT, PrintSubElement.FONT,
                PrintSubElement.LINE, PrintSubElement.TABLE});

        public final int code;
        /**
         * getSubElements returns this same array object to every caller. Writing into it changes
         * the list for the whole process, so copy it before modifying.
         */
        public final PrintSubElement[] subElements;

        PrintElementType(int code, PrintSubElement[] subElements) {
            this.code = code;
            this.subElements = subElements;
        }

        public int getCode() {
            return code;
        }

        public PrintSubElement[] getSubElements() {
            return subElements;
        }

        /**
         * Codes 1–11 each resolve, for example 8 gives TABLE. 0, 12 and any other value throw
         * IllegalArgumentException.
         */
        public static PrintElementType fromCode(int code) {
            for (PrintElementType element : PrintElementType.values()) {
                if (element.getCode() == code) {
                    return element;
                }
            }
            throw new IllegalArgumentException("Invalid code: " + code);
        }
    }

    /**
     * These strings differ in spelling from BarcodeEncodingType's names and ZXing names: CODE128
     * here, Code128 as a name, CODE_128 as a ZXing name. equals() between the sets fails.
     */
    public static class BarcodeFormatName {
        public static final String EAN13 = "EAN-13";
        public static final String EAN8 = "EAN-8";
        public static final String UPCA = "UPC-A";
        public static final String UPCE = "UPC-E";
        public static final String CODE39 = "CODE39";
        public static final String CODE93 = "CODE93";
        public static final String CODE128 = "CODE128";
        public static final String CODEBAR = "CODEBAR";
        public static final String ITF25 = "ITF25";
    }

    /**
     * 元素类型key
     */
    public static class ElementTypeKey {
        public static final String TEXT = "TEXT";
        public static final String BARCODE = "BARCODE"; //条形码
        public static final String QRCODE = "QRCODE"; //二维码
        public static final String PICTURE = "PICTURE"; //图片
        public static final String RESIMAGE = "RESIMAGE"; //资源图片
        public static final String TIME = "TIME";
        public static final String PDF_417 = "PDF_417";
    }

    /**
     * Builds paths and creates directories or files in the app's internal storage. It holds no
     * per-Context state, so one shared instance serves any Context passed in.
     */
    public static class AppFileManager {

        /**
         * Monitor for the null check in getInstance, so two threads calling it together still
         * create one instance.
         */
        public static final Object lock = new Object();
        public static AppFileManager instance;

        /**
         * Creates the instance on the first call inside the lock and returns that same object on
         * every later call.
         */
        public static AppFileManager getInstance() {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppFileManager();
                }
            }
            return instance;
        }

        /**
         * Unlike every other method here, this builds on getCacheDir() rather than getFilesDir(),
         * and nothing else in the class derives from it.
         */
        public String appCachePath(@NonNull Context context) {
            return context.getCacheDir().getAbsolutePath();
        }

        public String appRootPath(@NonNull Context context) {
            return context.getFilesDir().getAbsolutePath();
        }

        /**
         * 应用保存根目录
         */
        public String appPath(@NonNull Context context) {
            // Every other non-cache path below derives from this. Changing it moves templatePath,
            // createFolderPath and createFolder together.
            return appRootPath(context);
        }

        /**
         * With a files directory F, the result is F, the platform separator, then temp (F/temp on
         * Android). createTemplate places each template folder inside it.
         */
        public String templatePath(@NonNull Context context) {
            return appPath(context) + File.separator + "temp";
        }

        /**
         * Run this before createTemplate, whose single-level mkdir needs the temp directory to
         * exist already. It returns this so it can be chained after getInstance(). An IOException
         * is logged and swallowed, so the method does not throw it.
         */
        public AppFileManager initFile(@NonNull Context context) {
            try {
                String path = templatePath(context);
                File tempFile = new File(path);
                // Acts only when the path is absent. mkdirs also creates missing parents, and its
                // return value is ignored.
                if (!tempFile.exists()) {
                    tempFile.mkdirs();
                    tempFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
                log.Logger.e("AppFile", "创建模板文件夹失败！");
            }
            return this;
        }

        /**
         * The raw name is passed through TemplateFilePath.escapeFileName before joining, and both
         * forms are logged for comparison. Only a path string is produced; nothing is created on
         * disk here.
         */
        public String createFolderPath(@NonNull Context context, String dirName) {
            String processDirName = com.talranex.data.edit.TemplateFilePath.escapeFileName(dirName);
            log.Logger.d("originDirName:" + dirName + "\tprocessDirName:" + processDirName);
            return appPath(context) + File.separator + processDirName;
        }

        /**
         * mkdirs creates missing parents too, but its result is ignored. The returned File may not
         * exist if creation failed, so check exists() where that matters.
         */
        public File createFolder(@NonNull Context context, String dirName) {
            File file = new File(createFolderPath(context, dirName));
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }

        /**
         * Unlike createFolder, this puts the escaped name under templatePath and uses mkdir, which
         * creates one level only. If F/temp is missing because initFile has not run, nothing is
         * created and the File is still returned.
         */
        public File createTemplate(@NonNull Context context, String dirName) {
            String processDirName = com.talranex.data.edit.TemplateFilePath.escapeFileName(dirName);
            log.Logger.d("originDirName:" + dirName + "\tprocessDirName:" + processDirName);
            File temp = new File(templatePath(context), processDirName);
            if (!temp.exists()) {
                temp.mkdir();
            }
            return temp;
        }

        /**
         * Returns an existing file untouched, or creates an empty one. On IOException, for example
         * when the directory in path does not exist, it returns null, so every caller must
         * null-check the result.
         */
        public File createFile(String path, String fileName) {
            try {
                File file = new File(path, fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

    }


    /**
     * 条码样式
     */
    public enum BarcodeTypePosition {

        /**
         * 0 means neither position is selected; 1 and 2 are the two selected placements.
         */
        none(0),//未选中
        upper(1),//选中上方
        below(2);//选中下方

        BarcodeTypePosition(int position) {
            this.value = position;
        }

        public int value;

        public int getValue() {
            return value;
        }

    }

    /**
     * 条形码编码格式
     */
    public enum BarcodeEncodingType {
        /**
         * Each entry holds the stored number, the display name and the ZXing BarcodeFormat name
         * used for encoding. Itf25's formatName is the literal ITF25 rather than a BarcodeFormat
         * name, which is why getValueByFormatName handles ZXing's ITF separately.
         */
        Code128(1, "Code128", BarcodeFormat.CODE_128.name()),
        Code39(2, "Code39", BarcodeFormat.CODE_39.name()),
        Code93(3, "Code93", BarcodeFormat.CODE_93.name()),
        CodeBar(4, "CodeBar", BarcodeFormat.CODABAR.name()),
        Ean_8(5, "EAN-8", BarcodeFormat.EAN_8.name()),
        Ean_13(6, "EAN-13", BarcodeFormat.EAN_13.name()),
        Upc_a(7, "UPC-A", BarcodeFormat.UPC_A.name()),
        Upc_e(8, "UPC-E", BarcodeFormat.UPC_E.name()),
        Itf25(9, "ITF25", "ITF25");

        BarcodeEncodingType(int value, String name, String formatName) {
            this.value = value;
            this.name = name;
            this.formatName = formatName;
        }

        public int value;
        public String name;
        public String formatName;

        /**
         * Starts from Code128 and replaces it only for 1–9. So 0, negatives or larger numbers such
         * as 12 all come back as Code128, never null.
         */
        public static BarcodeEncodingType getTypeByValue(int value) {
            BarcodeEncodingType barcodeEncodingType = Code128;
            switch (value) {

                case 1:
                    barcodeEncodingType = Code128;
                    break;
                case 2:
                    barcodeEncodingType = Code39;
                    break;
                case 3:
                    barcodeEncodingType = Code93;
                    break;
                case 4:
                    barcodeEncodingType = CodeBar;
                    break;
                case 5:
                    barcodeEncodingType = Ean_8;
                    break;
                case 6:
                    barcodeEncodingType = Ean_13;
                    break;
                case 7:
                    barcodeEncodingType = Upc_a;
                    break;
                case 8:
                    barcodeEncodingType = Upc_e;
                    break;
                case 9:
                    barcodeEncodingType = Itf25;
                    break;
            }
            return barcodeEncodingType;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getFormatName() {
            return formatName;
        }

        public static int getValueByFormatName(@NotNull String formatName) {
            if (formatName != null && formatName.length() > 0) {
                for (BarcodeEncodingType item : BarcodeEncodingType.values()) {
                    // This test does not depend on item. The name ITF therefore returns Itf25's 9
                    // on the very first pass, while ITF25 itself is matched by the normal
                    // comparison once the loop reaches Itf25.
                    if (formatName.equals(BarcodeFormat.ITF.name())) {
                        return Itf25.getValue();
                    }
                    // Exact, case-sensitive match: CODE_128 gives 1, while code_128 matches
                    // nothing and ends as 0.
                    if (item.getFormatName().equals(formatName)) {
                        return item.getValue();
                    }
                }
            }

            return 0;
        }
    }


    /**
     * 蜂鸣开关
     */
    public enum Beep {
        /**
         * Both labels are read from resources once, when the enum initializes, and keep the
         * language active at that moment.
         */
        Off(com.talranex.uitils.ContextUtils.getString(R.string.str_turn_off)),
        TurnOn(com.talranex.uitils.ContextUtils.getString(R.string.str_turn_on));

        Beep(String value) {
            this.value = value;
        }

        public String value;

        public String getValue() {
            return value;
        }


        /**
         * An int overload beside the generated valueOf(String): 1 gives TurnOn, and 0 or any other
         * number gives Off. Beep.valueOf with a String still resolves by identifier.
         */
        public static Beep valueOf(int value) {
            switch (value) {
                case 0:
                    return Off;
                case 1:
                    return TurnOn;
                default:
                    return Off;
            }
        }
    }


    /**
     * 连接设置 设备自动关闭
     */
    public enum ShutDown {

        /**
         * time is in minutes, matching the labels. UNKNOWN's 100 is a marker that no preset uses.
         * Default's label is a resource string fixed when the enum initializes.
         */
        Default(com.talranex.uitils.ContextUtils.getString(R.string.str_never), 0),
        Time_15("15min", 15),
        Time_30("30min", 30),
        Time_60("60min", 60),
        UNKNOWN("unknown", 100);


        ShutDown(String value, int time) {
            this.showText = value;
            this.time = time;
        }

        public String showText;//显示 名称
        public int time;//关机时间

        public String getShowText() {
            return showText;
        }

        public int getTime() {
            return time;
        }


        /**
         * Converts a setting index, not minutes: 0–3 give Default, Time_15, Time_30 and Time_60,
         * and anything else gives UNKNOWN. So leverOf(2) is Time_30 while timeOf(2) is UNKNOWN;
         * passing the wrong kind of number gives a wrong entry without any error.
         */
        public static ShutDown leverOf(int value) {
            switch (value) {
                case 0:
                    return ShutDown.Default;
                case 1:
                    return ShutDown.Time_15;
                case 2:
                    return ShutDown.Time_30;
                case 3:
                    return ShutDown.Time_60;
                default:
                    return ShutDown.UNKNOWN;
            }
        }


        /**
         * Matches by minutes: 0 gives Default, and 15, 30 and 60 give the timed entries. Any other
         * number, such as 45, gives UNKNOWN. 100 is never tested directly and reaches UNKNOWN
         * through the final return.
         */
        public static ShutDown timeOf(int time) {
            if (time == Default.getTime()) {
                return Default;
            }

            if (time == Time_15.getTime()) {
                return Time_15;
            }

            if (time == Time_30.getTime()) {
                return Time_30;
            }

            if (time == Time_60.getTime()) {
                return Time_60;
            }

            // Reached for every time not among 0, 15, 30 and 60.
            return UNKNOWN;
        }

    }

    /**
     * 设置 设备
     */
    public enum DeviceSetting {
        /**
         * Codes 0–4 follow declaration order. Default at 0 is the entry with no setting attached.
         */
        Default(0),
        PinterSpeed(1),//打印速度
        PinterMode(2),//打印模式
        PrinterAutoClose(3),//设备自动关闭
        PrinterSound(4);//蜂鸣开关

        DeviceSetting(int Value) {
            this.value = Value;
        }

        public int value;

        public int getValue() {
            return value;
        }
    }


    /**
     * name holds either the marker None or a pattern string. Lookups compare it exactly, so
     * editing a pattern changes which stored strings resolve.
     */
    public enum DateFormatType {

        type0(0, "None"), type1(1, "dd-MM-yyyy"),
        type2(2, "dd/MM/yyyy"), type3(3, "MM-dd-yyyy"),
        type4(4, "MM/dd"), type5(5, "yyyy/MM"),
        type6(6, "yyyy/MM/dd"), type7(7, "MM-dd"),
        type8(8, "yyyy-MM"), type9(9, "yyyy-MM-dd"),
        type10(10, "MM月dd日"), type11(11, "yyyy年MM月"),
        type12(12, "yyyy年MM月dd日");

        public int value;
        public String name;


        DateFormatType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        //根据name获取vlue值
        public static int getValueByName(@NotNull String name) {
            if (name == null || name.length() <= 0) {
                return TimeFormatType.type1.getValue();
            }
            // Exact, case-sensitive match on the stored string: yyyy-MM-dd returns 9 and
            // dd/MM/yyyy returns 2.
            for (DateFormatType item : DateFormatType.values()) {
                if (item.getName().equals(name)) {
                    return item.getValue();
                }
            }
            return TimeFormatType.type1.getValue();
        }
    }

    /**
     * Same layout as DateFormatType: type0 is the None marker and the rest are time patterns.
     */
    public enum TimeFormatType {

        type0(0, "None"), type1(1, "HH:mm:ss"),
        type2(2, "HH:mm"), type3(3, "mm:ss"),
        type4(4, "HH时mm分ss秒");

        public int value;
        public String name;


        TimeFormatType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        //根据name获取vlue值
        public static int getValueByName(@NotNull String name) {
            // A null or empty name falls back to type1's value 1 (HH:mm:ss), not to type0.
            if (name == null || name.length() <= 0) {
                return TimeFormatType.type1.getValue();
            }
            for (TimeFormatType item : TimeFormatType.values()) {
                if (item.getName().equals(name)) {
                    return item.getValue();
                }
            }


            // Unmatched names, such as hh:mm with lower-case hours, also fall back to 1.
            return TimeFormatType.type1.getValue();
        }


    }


    /**
     * The first two entries have separate display names. data_matrix and aztec use the ZXing name
     * for both name and formatName.
     */
    public enum QrCodeEncodingType {
        qr_code(1, "QR_CODE", BarcodeFormat.QR_CODE.name()),
        pdf147(2, "PDF417", BarcodeFormat.PDF_417.name()),
        data_matrix(3, BarcodeFormat.DATA_MATRIX.name(), BarcodeFormat.DATA_MATRIX.name()),
        aztec(4, BarcodeFormat.AZTEC.name(), BarcodeFormat.AZTEC.name());

        QrCodeEncodingType(int value, String name, String formatName) {
            this.value = value;
            this.name = name;
            this.formatName = formatName;
        }

        public int value;
        public String name;
        public String formatName;

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }


        public String getFormatName() {
            return formatName;
        }


        /**
         * Starts from qr_code, so any value outside 1–4 returns qr_code rather than null.
         */
        public static QrCodeEncodingType getTypeByValue(int value) {
            QrCodeEncodingType type = QrCodeEncodingType.qr_code;
            switch (value) {
                case 1:
                    type = QrCodeEncodingType.qr_code;
                    break;
                case 2:
                    type = QrCodeEncodingType.pdf147;
                    break;
                case 3:
                    type = QrCodeEncodingType.data_matrix;
                    break;
                case 4:
                    type = QrCodeEncodingType.aztec;
                    break;
            }
            return type;
        }

        /**
         * Compares formatName only: ZXing's PDF_417 gives 2, but the display name PDF417 gives 0.
         * Null, empty or unknown names also give 0, which no entry uses.
         */
        public static int getValueByFormatName(@NotNull String formatName) {
            if (formatName != null && formatName.length() > 0) {
                for (QrCodeEncodingType item : QrCodeEncodingType.values()) {
                    if (item.getFormatName().equals(formatName)) {
                        return item.getValue();
                    }
                }
            }


            return 0;
        }
    }


    public enum ComponentSize {
        //文本，条形码，二维码，时间的缩放比例
        Text(3.0f),
        /**
         * Plain multipliers with no lookup by value; Text and Time share 3.0.
         */
        Barcode(2.4f),
        QrCode(2.0f),
        Time(3.0f);

        public float value;

        public float getValue() {
            return value;
        }

        ComponentSize(float value) {
            this.value = value;
        }

    }


    /**
     * 形状
     */
    public enum Shape {
        /**
         * Values 0–6 follow declaration order.
         */
        Start(0),
        Triangle(1),
        Circle(2),
        Oval(3),
        RoundedRectangle(4),
        Rectangle(5),
        StraightLine(6);

        public int value;

        public int getValue() {
            return value;
        }


        Shape(int value) {
            this.value = value;
        }

        /**
         * Values 0–6 return their entry, for example 2 gives Circle. Negatives skip the loop and
         * any other number falls through; both return RoundedRectangle (4), never null.
         */
        public static Shape initShapeByValue(@NotNull int static_value) {

            //未获取到Shape 则默认圆角矩形
            if (static_value >= 0) {
                for (Shape item : Shape.values()) {
                    if (static_value == item.getValue()) {
                        return item;
                    }
                }
            }
            return RoundedRectangle;
        }

    }


    /**
     * 状态
     */
    public enum Ribbon {
        /**
         * Values 1–11 coincide with PrintElementType codes: Frame and BORDER are 4, Time and
         * DATE_TIME 5, Table and TABLE 8. Any conversion by number between the two depends on
         * keeping them in step.
         */
        Default(0),//默认状态
        Text(1),
        Barcode(2),
        QrCode(3),
        Frame(4),
        Time(5),
        Material(6),
        Picture(7),
        Table(8),
        Shape(9),
        Line(10),
        Serial(11),
        Graffiti(12),
        Excel(13),//excel
        Template(14),//模板, the id of Menu.TEMPLATE
        /**
         * OCR and ASR jump to 1000 and 1001, so values are not contiguous and cannot index an
         * array sized by the entry count.
         */
        OCR(1000),//OCR
        ASR(1001);//ASR

        public int value;

        public int getValue() {
            return value;
        }


        Ribbon(int value) {
            this.value = value;
        }
    }


    /**
     * 每毫米点数
     */
    public enum MMDotScale {

        /**
         * Default and LD share 8, so a value alone cannot tell which entry produced it. Each dot
         * count times 25.4 mm per inch is close to the DPI entry of the same name: 8 gives about
         * 203, 12 about 305 against 300, and 24 about 610 against 600.
         */
        Default(8),//默认状态
        LD(8),//低分辨
        HD(12),//高分辨
        COLOR(24);//彩色

        public int value;

        public int getValue() {
            return value;
        }


        MMDotScale(int value) {
            this.value = value;
        }
    }

    /**
     * 展示最顶行分割线
     */
    public enum ShowTopBarDivider {

        /**
         * -1 marks no explicit choice, kept apart from the explicit 0 and 1.
         */
        Default(-1),//默认状态
        Not_Show(0),//不显示
        Show(1);//显示

        public int value;

        public int getValue() {
            return value;
        }


        ShowTopBarDivider(int value) {
            this.value = value;
        }
    }


    /**
     * 打印分辨率
     */
    public enum DPI {

        /**
         * As in MMDotScale, Default and LD share a value, so the two enums line up entry by entry.
         */
        Default(203),//默认状态
        LD(203),//低分辨
        HD(300),//高分辨
        COLOR(600);//彩色

        public int value;

        public int getValue() {
            return value;
        }


        DPI(int value) {
            this.value = value;
        }
    }

    //打印命令
    public enum SerialCommand {
        /**
         * Codes 0–4 in declaration order, with Default at 0.
         */
        Default(0),
        PL70e(1),
        PM230(2),
        ESC(3),
        POCKET(4);

        public int value;

        public int getValue() {
            return value;
        }


        SerialCommand(int value) {
            this.value = value;
        }
    }

    public final static class PrinterStatus {

        /**
         * Each status string includes a trailing carriage return and line feed, so equality checks
         * against it only match when that terminator is kept.
         */
        public final static  String Normal_Status = "READSTA PAPER,\r\n";//盖子关好，电机不过热，打印纸到位

        public final static  String Open_Status = "READSTA LIBOPEN,\r\n";//盖子打开

        public final static  String Status_OverHeat = "READSTA OVERHEAT,\r\n";//电机过热

        public final static  String No_Paper_Status = "READSTA NOPAPER,\r\n";//打印纸不到位
        //模拟一个默认名称
        public final static String SN_Name = "YY01232954";
        //模拟一个默认版本
        public final static String VERSION = "Ver4.24EP";
    }

    /**
     * 功能常量
     */
    public static final class SwitchState {
        /**
         * NONE at -1 keeps an unset state apart from the explicit OFF and ON.
         */
        public static final int NONE = -1;
        public static final int OFF = 0;
        public static final int ON = 1;
    }


    /**
     * Plain int flags: 0 horizontal, 1 vertical.
     */
    public static final class Orientation {
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;
    }

    /**
     * 打印机mode
     */
    public enum PrintModeEnum {
        /**
         * DITHERING 0 and GRAY 1; the value is what gets stored or sent, not the ordinal.
         */
        DITHERING(0),
        GRAY(1);

        PrintModeEnum(int value) {
            this.value = value;
        }

        public int value;

        public int getValue() {
            return value;
        }
    }

    /**
     * Values rise from 0 to 2 in declaration order.
     */
    public enum GaryEnum {
        NOT_SUPPORT(0),
        FIRMWARE_OLD(1),
        SUPPORT(2);

        GaryEnum(int value) {
            this.value = value;
        }

        public int value;

        public int getValue() {
            return value;
        }
    }



    public static final class QrCodeLevel {
        public static final int L = 4;
        public static final int M = 10;
        public static final int YX_M = 9;
        public static final int H = 15;
    }

    /**
     * NONE is 0, and the six filters take 1–6.
     */
    public static final class ImageFilter {
        public static final int NONE = 0;
        public static final int TEXT_ADDITION = 1;
        public static final int LINE_DRAWING = 2;
        public static final int SKETCH = 3;
        public static final int GRAY = 4;
        public static final int NEGATIVE_FILM = 5;
        public static final int NOSTALGIA = 6;
    }

    /**
     * NONE is -1; the placements take 0–7, with MOVE last.
     */
    public enum Position {
        NONE(-1),
        LEFT(0),
        TOP(1),
        RIGHT(2),
        BOTTOM(3),
        CENTER_HORIZONTAL(4),
        CENTER_VERTICAL(5),
        CENTER(6),
        MOVE(7);

        public final int value;

        Position(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * value is the stored index (0–2) and viewGravityValue a separate number for views. The two
     * differ, for example CENTER is 1 and 17, so pass getViewGravityValue() wherever a view's
     * gravity is expected.
     */
    public enum Gravity {
        LEFT(0, 3),
        CENTER(1, 17),
        RIGHT(2, 5);
        public final int value;
        public final int viewGravityValue;

        Gravity(int value, int viewGravityValue) {
            this.value = value;
            this.viewGravityValue = viewGravityValue;
        }

        public int getValue() {
            return value;
        }

        public int getViewGravityValue() {
            return viewGravityValue;
        }
    }

    //Excel打印cell内容绑定列的列类型
    public static final int BIND_FILE_COLUMN_MODE_FILE = 0;
    /**
     * With BIND_FILE_COLUMN_MODE_FILE at 0, these two ints tell how a cell's content is bound.
     */
    public static final int BIND_FILE_COLUMN_MODE_COLUMN = 1;

    /**
     * 获取帮助中心的url
     */
    public static String getFaqUrl(){

        // The empty start value is always replaced. The result is BaseAPI.FAQ_URL with the code
        // from getLanguageCode put in by String.format, computed on each call so it follows the
        // current app language.
        String faqUrl = "";
        String languageCode = Constant.getLanguageCode();
         faqUrl = String.format(com.galnotra.android.http.api.BaseAPI.FAQ_URL, languageCode);

        return faqUrl;
    }

    /**
     * 获取隐私政策的url
     */
    public static String getPrivacyPolicyUrl(){
        // Same steps as getFaqUrl, using the privacy policy template.
        String ppUrl = "";
        String languageCode = Constant.getLanguageCode();
        ppUrl = String.format(com.galnotra.android.http.api.BaseAPI.PRIVACY_POLICY_URL, languageCode);
        return ppUrl;
    }

    /**
     * 获取用户协议的url
     */
    public static String getUserAgreementUrl(){
        // Same steps, using the user agreement template.
        String uaUrl = "";
        String languageCode = Constant.getLanguageCode();
        uaUrl = String.format(com.galnotra.android.http.api.BaseAPI.USER_AGREEMENT_URL, languageCode);
        return uaUrl;
    }

    /**
     * 获取上传指南的url
     */
    public static String getUploadGuideUrl(){
        // Same steps, using the upload guide template.
        String uugUrl = "";
        String languageCode = Constant.getLanguageCode();
        uugUrl = String.format(com.galnotra.android.http.api.BaseAPI.UPLOAD_GUIDE_URL, languageCode);
        return uugUrl;
    }


    public static String getHelpUrl(){
        String helpUrl = "";
        String languageCode = Constant.getLanguageCode();
        // Unlike the other link helpers, the template here comes from ApiUrls rather than BaseAPI;
        // the same language code is substituted.
        helpUrl = String.format(app.api.ApiUrls.GET_GET_QALINK_2, languageCode);
        return helpUrl;
    }

    //系统语言映射
    public static String getLanguageCode() {
        // en is both the explicit result for English tags and the fallback for every tag the
        // switch does not list.
        String fileName = "en";
        Locale subscribeLanguage = app.locale.AppLanguage.getAppLanguage();
        // toLanguageTag gives hyphenated tags such as zh-Hant-TW or pt-BR, and the cases match
        // them exactly. A tag with an unlisted region or script falls back to en: pt-BR gives en
        // while pt gives pt, and es-MX gives en while es-US gives es.
        String languageStr = subscribeLanguage.toLanguageTag();
        // Tags from Locale.toLanguageTag() use hyphens, so the regional cases are written with
        // hyphens; the underscore "en_" cases never match, and those tags keep the "en" default.
        switch (languageStr) {
            case "en":
            case "en_AU":
            case "en_CA":
            case "en_GB":
            case "en_IE":
            case "en_IN":
            case "en_NZ":
            case "en_SG":
            case "en_US":
            case "en_ZA":
                fileName = "en";
                break;
            // Bare zh and zh-CN map to the simplified code. zh-SG without a script is not listed
            // and returns en, while zh-Hans-SG is listed.
            case "zh-CN":
            case "zh":
            case "zh-Hans-CN":
            case "zh-Hans-SG":
            case "zh-Hans":
                fileName = "zh-Hans";
                break;
            // Taiwan, Hong Kong and Macau tags, with or without the Hant script, all map to
            // zh-Hant.
            case "zh-TW":
            case "zh-HK":
            case "zh-Hant-TW":
            case "zh-Hant":
            case "zh-MO":
            case "zh-Hant-HK":
            case "zh-Hant-MO":
                fileName = "zh-Hant";
                break;
            case "es":
            case "es-US":
                fileName = "es";
                break;
            case "fr":
            case "fr-BE":
            case "fr-CA":
            case "fr-CH":
            case "fr-FR":
                fileName = "fr";
                break;
            case "de":
            case "de-AT":
            case "de-CH":
            case "de-DE":
            case "de-LI":
                fileName = "de";
                break;
            case "ru":
                fileName = "ru";
                break;
            case "ko":
                fileName = "ko";
                break;
            case "ja":
                fileName = "ja";
                break;
            case "vi":
                fileName = "vi";
                break;
            case "it":
            case "it-CH":
                fileName = "it";
                break;
            case "pt":
                fileName = "pt";
                break;
            // Both iw and he produce iw.
            case "iw":
            case "he":
                fileName = "iw";
                break;
            case "tr":
                fileName = "tr";
                break;
            case "th":
                fileName = "th";
                break;
            case "pl":
                fileName = "pl";
                break;
            case "sv":
                fileName = "sv";
                break;
            case "el":
                fileName = "el";
                break;
            case "hu":
                fileName = "hu";
                break;
            case "cs":
                fileName = "cs";
                break;
            case "sl":
                fileName = "sl";
                break;
            case "sk":
                fileName = "sk";
                break;
        }
        // Logs the chosen code next to the raw tag, which shows whether an unlisted tag fell back
        // to en.
        log.Logger.d("fileName:" + fileName + "languageStr:" + languageStr);
        return fileName;
    }


}
