/*
 * Gathers the app's shared string keys and integer codes as public static final compile-time
 * constants, so each value is copied into every class that references it instead of being read
 * from here at run time. A changed value therefore takes effect only once all classes using it are
 * recompiled. String keys match by exact, case-sensitive text, so two places agree only if they
 * use the same constant or an identical literal; every string value in the file is distinct. The
 * int codes fall into small groups whose values overlap across groups (0 and 1 each appear twice),
 * so a code has meaning only inside its own group.
 */
package com.talranex.data.constant;

public class Constant {

    public static final String DEVICE = "device";
    /**
     * Lookups are case-sensitive, so "DeviceName" and the lowercase "device" above are two
     * separate keys, and "devicename" would match neither.
     */
    public static final String DEVICE_NAME = "DeviceName";
    public static final String DEVICE_ACTION_TYPE = "actionType";
    public static final String MARKET_URL = "market_url";

    /**
     * The capital T is part of the key, so a lowercase "troubleshooting" lookup would not find it.
     */
    public static final String TROUBLE_SHOOTING = "Troubleshooting";

    /**
     * Crop, rotation, filter, crop mode, brightness and contrast each get their own key, so each
     * setting can be stored or read on its own without overwriting the others.
     */
    public static final String IMAGE_FILE_CROP = "image_file_crop";
    public static final String IMAGE_FILE_ROTATION_ANGLE = "image_file_rotation_angle";
    public static final String IMAGE_FILE_FILTER = "image_file_filter";
    public static final String IMAGE_FILE_CROP_IMAGE_MODE = "image_file_crop_image_mode";
    public static final String IMAGE_FILE_CROP_BRIGHTNESS = "image_file_crop_brightness";
    public static final String IMAGE_FILE_CROP_CONTRAST = "image_file_crop_contrast";

    public static final String IMAGE_DOC_SCAN_RESULT_PIC = "image_doc_scan_result_pic";

    /**
     * The INTENT_ prefix is only in the constant names. Many values here lack "intent_" (for
     * example "restart_flag" and "file_path"), so the stored text cannot be worked out from the
     * name.
     */
    public static final String INTENT_RESTART = "restart_flag";
    public static final String INTENT_FROM = "intent_from";
    public static final String INTENT_FILE_PATH = "file_path";
    public static final String INTENT_FILE_TYPE_PATH = "file_type_path";
    /**
     * The value "png_type_path" differs from INTENT_FILE_TYPE_PATH's "file_type_path" and from
     * INTENT_PNG_PATH's "png_path", so the three keys never collide.
     */
    public static final String INTENT_TYPE_PATH = "png_type_path";
    public static final String INTENT_PNG_PATH = "png_path";
    public static final String INTENT_GALLERY_LIST = "intent_gallery_list";
    public static final String INTENT_LOCAL_COUNT = "intent_local_count";
    public static final String INTENT_SYSTEM_COUNT = "intent_system_count";
    public static final String INTENT_PDF_PATH = "pdf_path";
    /**
     * The PDF bitmap key, size and height go under three distinct keys that share the
     * "pdf_bitmap_" prefix, so each value has to be read separately.
     */
    public static final String INTENT_PDF_BITMAP_KEY = "pdf_bitmap_key";
    public static final String INTENT_PDF_BITMAP_SIZE = "pdf_bitmap_size";
    public static final String INTENT_PDF_BITMAP_HEIGHT = "pdf_bitmap_height";
    public static final String INTENT_BLUETOOTH_ADDRESS = "bluetooth_address";
    public static final String INTENT_TITLE = "intent_title";
    public static final String INTENT_IMAGE_LIST = "intent_image_list";
    public static final String INTENT_IMAGE_ITEMS = "intent_image_items";
    public static final String INTENT_LAYOUT_INFO = "intent_layout_info";
    /**
     * The preview and print bitmap keys differ only in their middle word ("preview" versus
     * "print"), so each bitmap has its own slot.
     */
    public static final String INTENT_PRINT_PREVIEW_BITMAP = "print_layout_preview_bitmap";
    public static final String INTENT_PRINT_PRINT_BITMAP = "print_layout_print_bitmap";
    /**
     * Both mode values begin with "intent_from", the full value of INTENT_FROM. A prefix match on
     * that text would catch all three keys; only an exact comparison tells them apart.
     */
    public static final String INTENT_FORM_MODE_TEXT = "intent_from_text";
    public static final String INTENT_FORM_MODE_MENU = "intent_from_menu";
    public static final String INTENT_CONTINUOUS_PAPER = "png_continuous_paper";
    /**
     * The firmware URL, remind flag, MD5 and attachment each have their own key.
     */
    public static final String INTENT_FIRMWARE_URL = "firmware_url";
    public static final String INTENT_FIRMWARE_REMIND = "firmware_remind";
    public static final String INTENT_FIRMWARE_MD5 = "firmware_md5";
    public static final String INTENT_FIRMWARE_ATTACHMENT = "firmware_attachment";
    public static final String INTENT_BLUETOOTH_NAME = "intent_bluetooth_name";
    public static final String INTENT_PAPER_BG = "paper_bg";
    public static final String INTENT_CHANGE_LANGUAGE = "change_language";
    public static final String INTENT_RESULT = "intent_result";
    public static final String INTENT_SELECTED_SHEET_INDEX = "selected_sheet_index";

    /**
     * These codes are compared by value. 100, 101, 103 and 10000 also differ from the other ints
     * in this class (10, 1000, 1001, 1003), so none of them can be mistaken for another.
     */
    public static final int TEMPLATE_CODE = 100;
    public static final int REFRESH_TEMP = 101;
    public static final int REFRESH_LANGUAGE = 10000;
    public static final int REQUEST_SEARCH_TEMPLATE = 103;

    public static final String INTENT_WHITE_BOARD_PNG = "white_board_png";
    public static final String INTENT_GENERATE_PDF_PATH = "generate_pdf_path";

    /**
     * The two template-source tags differ only in their last word, so a check against one of them
     * never matches the other.
     */
    public static final String TEMPLATE_FROM_LOCAL = "template_from_local";
    public static final String TEMPLATE_FROM_SYSTEM = "template_from_system";

    public static final String SOURCE_AI_GENERATE = "ai_generate";
    public static final String SOURCE_MATERIAL = "material_page";

    public static final String KEY_IS_PDF_INTELLIGENT_CUTTING = "is_pdf_intelligent_cutting";
    public static final String KEY_IS_GALLERY_INTELLIGENT_CUTTING = "is_gallery_intelligent_cutting";

    public static final String INTENT_IS_NEW_EXCEL = "intent_is_new_excel";
    /**
     * EXCEL_NEW, EXCEL_EDIT and EXCEL_CHANGE_DATA_SOURCE run 0, 1, 2. The values 0 and 1 are
     * shared with the BIND_FILE_COLUMN_MODE pair further down, so an int from one group can't be
     * told apart from the other by value alone.
     */
    public static final int EXCEL_NEW = 0;
    public static final int EXCEL_EDIT = 1;
    public static final int EXCEL_CHANGE_DATA_SOURCE = 2;

    public static final String OCR_LANGUAGE_TYPE = "ocr_language_type";

    /**
     * The short value "language" is a separate key from "change_language" and "ocr_language_type"
     * because matching is by the whole string.
     */
    public static final String SP_LANGUAGE = "language";


    public static final String EDITOR_PAPER_INFO = "editor_paper_info";
    public static final String LOAD_TEMPLATE = "load_template";

    public static final String LABEL_PAPER_CODE = "label_paper_code";
    public static final String LABEL_LOAD_TEMPLATE = "label_load_template";
    public static final String LABEL_LOAD_CLOUD_PAPER = "label_load_cloud_paper";
    /**
     * Unlike its neighbours, this name has no LABEL_ prefix, but its value still begins with
     * "label_", the same as the keys around it.
     */
    public static final String LOAD_PAPER_DIRECTION = "label_paper_direction";

    /**
     * Width, length, name, gap flag, selected index and gap value each use a separate "label_"
     * key, so each can be set without touching the others.
     */
    public static final String LABEL_WIDTH_KEY = "label_width";
    public static final String LABEL_LENGTH_KEY = "label_length";
    public static final String LABEL_NAME_KEY = "label_name";
    public static final String LABEL_IS_GAP_KEY = "label_is_gap";
    public static final String LABEL_PAPER_SELECRD_INDEX = "label_paper_selected_index";
    public static final String LABEL_GAP_VALUE = "label_gap_value";
    public static final String EDIT_ENTER_DATA = "edit_enter_data";
    public static final String EDIT_HAD_OPEN_ANTI_WHITE = "edit_had_open_anti_white";

    public static final String TABLAYOUT_CURRENT_POSITION = "tablayout_current_position";
    public static final String SOURCE_FROM_COLLECTION = "from_collection";
    public static final String SOURCE_FROM_ADAPTER = "from_adapter";
    public static final String RESULT_FROM = "result_from";
    public static final String SOURCE_AI_RETOUCH = "ai_retouch";
    /**
     * INTENT_AI_PAINT_SOURCE's value "ai_paint_source" lacks the "intent_" text that its three
     * neighbours carry.
     */
    public static final String INTENT_AI_PAINT_ID = "intent_ai_paint_id";
    public static final String INTENT_AI_PAINT_ITEM = "intent_ai_paint_item";
    public static final String INTENT_AI_PAINT_POSITION = "intent_ai_paint_position";
    public static final String INTENT_AI_PAINT_SOURCE = "ai_paint_source";
    public static final String EXTRA_RESULT_TYPE = "extra_result_type";
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";

    /**
     * "extra_ai_paint_id" and INTENT_AI_PAINT_ID's "intent_ai_paint_id" are separate keys, so a
     * value stored under one is not found under the other.
     */
    public static final String EXTRA_AI_PAINT_ID = "extra_ai_paint_id";
    public static final String EXTRA_AI_PAINT_IS_CANCEL = "extra_ai_paint_is_cancel";
    public static final String EXTRA_AI_PAINT_OUTPUT_IMAGE = "extra_ai_paint_output_image";
    public static final String EXTRA_AI_PAINT_IMG_DESCRIBE = "extra_ai_paint_img_describe";
    /**
     * The value contains "ai_paint" even though the constant name does not.
     */
    public static final String EXTRA_DELETE_IDS = "extra_ai_paint_delete_ids";
    public static final String EXTRA_SELECTED_PROMPT = "extra_selected_prompt";
    public static final String EXTRA_UNSELECT_IDS = "extra_unselect_ids";


    public static final String EXTRA_FROM_EDIT = "extra_from_edit";
    public static final String EXTRA_NEED_REFRESH = "extra_need_refresh";

    public static final String P21_OLD_TEMP_35_5_MM_SIZE = "p21_old_temp_35.5mm_size";  //用于兼容P21老模板的尺寸

    public static final String PICTURE_WIDTH_KEY = "picture_width";
    public static final String PICTURE_HEIGHT_KEY = "picture_height";
    public static final String SELECT_PICTURE_DATA_LIST = "select_picture_data_list";
    public static final String SELECT_PICTURE_IS_REPLACE = "select_picture_is_replace";


    // 最大打印页数
    public static final String SELECTED_MAX_PAGE = "selected_max_page";
    /**
     * Holds the lower bound that pairs with SELECTED_MAX_PAGE above, under its own key.
     */
    public static final String SELECTED_MIN_PAGE = "selected_min_page";

    public static final String SELECTED_POSITION = "selected_position";
    public static final String KEY_INTENT_PRINT_SETTINGS = "print_settings";


    public static final String SKIP_LOGIN_KEY = "skip_login";
    public static final String OPEN_LOGIN_KEY = "open_login";
    public static final String SKIP_VERIFY_EMAIL_KEY = "skip_verify_email_key";

    public static final String HAS_VIP_RESOURCE_KEY = "has_vip_resource";

    /**
     * 1000 sits beside RESULT_CODE_AI_PAINT_DELETE (1001) and REQUEST_ENABLE_BT (1003) but differs
     * from both.
     */
    public static final int POSITION = 1000;

    public static final String INTENT_SEARCH_CLEAR = "intent_search_clear";
    public static final String INTENT_SEARCH_FILTER_SIZE = "intent_search_filter_size";
    public static final String INTENT_SEARCH_FILTER_TYPE = "intent_search_filter_type";
    public static final String INTENT_SEARCH_ORDER = "intent_search_order";
    public static final String INTENT_SEARCH_NAME = "intent_search_name";
    /**
     * The value keeps a capital C in "paperCode", unlike the lowercase keys around it, so a
     * lowercase lookup misses it.
     */
    public static final String INTENT_SEARCH_PAPERCODE = "intent_search_paperCode";
    // Excel
    public static final String INTENT_EXCEL_DATA = "intent_excel_data";
    public static final String INTENT_EXCEL_FILE_PATH = "intent_excel_file_path";
    public static final String INTENT_EXCEL_FILE_NAME = "intent_excel_file_name";

    /**
     * Type, code, name, position and index of a bound column each travel under their own
     * "intent_excel_bind_column_" key.
     */
    public static final String INTENT_EXCEL_BIND_COLUMN_TYPE = "intent_excel_bind_column_type";
    public static final String INTENT_EXCEL_BIND_COLUMN_CODE = "intent_excel_bind_column_code";
    public static final String INTENT_EXCEL_BIND_COLUMN_NAME = "intent_excel_bind_column_name";
    public static final String INTENT_EXCEL_BIND_COLUMN_POSITION = "intent_excel_bind_column_position";
    public static final String INTENT_EXCEL_BIND_COLUMN_INDEX = "intent_excel_bind_column_index";
    public static final String INTENT_EXCEL_CELL_EDIT = "intent_excel_cell_edit";
    public static final String INTENT_EXCEL_CANVAS_NODE = "intent_excel_canvas_node";
    public static final String INTENT_EXCEL_CHECK_DATA = "intent_excel_check_data";
    public static final String INTENT_EXCEL_CELL_MAX_WIDTH = "intent_excel_cell_max_width";
    public static final String INTENT_FIRST_COLUMN_NAME = "first_column_name";
    public static final String ARG_RESOURCE_CATEGORY_ID = "arg_resource_category_id";
    public static final String INTENT_PRINT_HISTORY_PATH = "intent_print_history_path";
    /**
     * The file and column modes are 0 and 1, the same values as EXCEL_NEW and EXCEL_EDIT, so these
     * modes should be compared only with each other.
     */
    public static final int BIND_FILE_COLUMN_MODE_FILE = 0;
    public static final int BIND_FILE_COLUMN_MODE_COLUMN = 1;

    /**
     * 1003 differs from every other int code in this class.
     */
    public static final int REQUEST_ENABLE_BT = 1003;

    public static final String INTENT_PRINT_TEMP_JSON_STRING = "intent_print_temp_json_string";
    public static final String AGREE_PRIVACY = "agree_privacy";

    // OSS响应失效信息
    public static final String OSS_RESPONSE_EXPIRE = "oss_response_expire";


    // 缓存
    public static final String CACHE_BOOKMARK = "bookmark";
    /**
     * Bookmark, history, permission, tip and limit entries each get their own key. Only some of
     * these values start with "cache_", so the prefix can't be relied on to find them.
     */
    public static final String CACHE_BROWSER_HISTORY = "browser_history";
    public static final String CACHE_IS_ALLOWED = "allowed_cache_history";
    public static final String CACHE_GRAY_TIPS = "gray_tips";
    public static final String CACHE_BOOKMARKING_LIMIT = "bookmarking_limit";
    public static final String CACHE_EXCEL_LIST = "cache_excel_list";
    public static final String CACHE_EXCEL_UPLOAD_SUCCESS = "cache_excel_upload_success";
    public static final String CACHE_BOOKMARK_COLLECTION = "cache_bookmark_collection";
    public static final String CACHE_EXCEL_UPLOAD_NOT_OWNER_SUCCESS = "cache_excel_upload_no_owner_success";

    public static final String EDIT_AUTOMATIC_FONT_SIZE = "edit_automatic_font_size";
    /**
     * The value ends with an underscore, unlike every other key here, so text joined after it runs
     * straight on from that separator.
     */
    public static final String EDIT_MENU_NEW_TAG = "edit_menu_new_tag_";


    // 批量拆分位置
    public static final String BATCH_SPLITE_POSITION = "batch_splite_position";
    /**
     * The PARAMS_ keys share the "params_" prefix. The content key's value ends in "context",
     * which also appears at the end of PARAMS_ORGANIZE_FAIL_CONTEXT's value, yet the two full
     * strings still differ.
     */
    public static final String PARAMS_TRANS_CONTENT = "params_trans_context";
    public static final String PARAMS_TRANS_CODE_TYPE = "params_trans_code_type";
    public static final String PARAMS_TRANS_VIEW_TYPE = "params_trans_view_type";
    public static final String PARAMS_ORGANIZE_FAIL = "params_organize_fail";
    public static final String PARAMS_ORGANIZE_FAIL_CONTEXT = "params_organize_fail_context";


    /**
     * 历史记录
     */
    public static final String HISTORY_AICG = "history_aigc";
    public static final String AIGC_ID = "aigc_id";


    public static final String INTENT_VIEW_PARAM = "intent_view_param";
    public static final String INTENT_VIEW_PARAM_PICTURE = "intent_view_param_picture";

    public static final String GALLERY_PICTURE_LIST = "gallery_picture_list";
    public static final String GALLERY_ID = "gallery_id";

    public static final String PROPORTIONAL_STRETCHING = "proportional_stretching";  //按比例拉伸
    public static final String IS_IT_VIP = "is_it_vip";  // 是否是VIP


    public static final String INTENT_FILTER = "intent_filter";
    public static final String INTENT_COUNTRY = "intent_countrt";
    public static final String INTENT_EMAIL = "intent_email";
    /**
     * 10 is the smallest int code in the class apart from the 0–2 groups, and no other constant
     * uses it.
     */
    public static final int SETTING_REQUEST_CODE = 10;
    public static final String INTENT_RESULT_POSITION = "intent_result_position";

    public static final String INTENT_SHARE_CODE = "intent_share_code";
    /**
     * 1001 lies between POSITION (1000) and REQUEST_ENABLE_BT (1003) and matches neither.
     */
    public static final int RESULT_CODE_AI_PAINT_DELETE = 1001;

    public static final String INTENT_SHARE_TOKEN = "intent_share_token";

    public static final String INTENT_NEED_RETURN_RESULT = "intent_need_return_result";


    public static final String INTENT_ADD_COLUMN_NAME = "add_column_name";


}
