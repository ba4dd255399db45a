/*
 * Builds, once at class initialization, the absolute URLs the app calls: a document host and an
 * API host come from the build provider, and each endpoint constant is one of them plus a fixed
 * path. Some constants carry a %s slot or brace tokens that callers must fill before sending a
 * request.
 */
package com.galnotra.android.http.api;

import app.build3.AppBuildProvider;

public class BaseAPI {

    /**
     * Read once when the class loads; the four document-page URLs below concatenate this value, so
     * later changes in the provider are not seen.
     */
    private static final String SERVER_FILE_URL = AppBuildProvider.get().getDocHost();

    /**
     * Also fixed at class load, with each API constant being this string plus a path: a host
     * without a trailing slash gives LOGIN as host + "/api/user/login", while a host ending in "/"
     * would yield a double slash.
     */
    public static final String BASE_URL = AppBuildProvider.get().getApiHost();
    /**
     * Static fields initialize in textual order, so this alias must stay below BASE_URL; files are
     * addressed on the API host.
     */
    public static final String BASE_FILE_URL = BASE_URL;

    /**
     * Returns the constant true without consulting the build provider or the hosts.
     */
    public static boolean isReleaseEnv() {
        return true;
    }

    /**
     * ------------------------------------------------RELEASE SERVER----------------------------------------------------------
     */
    public static final String USER_AGREEMENT_URL =
            SERVER_FILE_URL + "/UserAgreement_%s.html";
    /**
     * As with the user agreement page, %s is a single format slot, matching the String.format
     * placeholder syntax; the remaining document pages use the same pattern.
     */
    public static final String PRIVACY_POLICY_URL =
            SERVER_FILE_URL + "/PrivacyPolicy_%s.html";
    public static final String FAQ_URL =
            SERVER_FILE_URL + "/openprinter_%s.html";
    public static final String UPLOAD_GUIDE_URL =
            SERVER_FILE_URL + "/uploadfiles_%s.html";

    /**
     * login moudle
     */
    public static final String LOGIN = BASE_URL + "/api/user/login";
    public static final String REGISTER = BASE_URL + "/api/user/register";
    public static final String SEND_CODE = BASE_URL + "/api/user/sendVerificationCode";
    public static final String CHANGE_PW = BASE_URL + "/api/user/changePassword";
    public static final String CHANGE_PW_BY_CODE = BASE_URL + "/api/user/changePWDByCode";

    /**
     * user moudle
     */
    public static final String GET_USER_INFO = BASE_URL + "/api/user/getUserInfo";
    public static final String CANCEL_ACCOUNT = BASE_URL + "/api/user/cancelAccount";
    public static final String EDIT_NICK_NAME = BASE_URL + "/api/user/nickname";
    public static final String EDIT_SUBSCRIBE = BASE_URL + "/api/user/subscribe";
    public static final String EDIT_VERIFICATION_CODE = BASE_URL + "/api/user/sendEmailVerificationCode";
    public static final String UPLOAD_AVATAR = BASE_URL + "/api/user/uploadAvatar";
    public static final String LOG_OUT = BASE_URL + "/api/user/exitLogin";

    /**
     * template moudle
     */
    public static final String GET_SYSTEM_TEMPLATE_LIST = BASE_URL + "/api/template/getSysTmpl2";
    /**
     * Uses a %s slot, unlike the brace-style templates below, so it suits String.format rather
     * than replacing a named token.
     */
    public static final String TEMPLATE_SIZE_CATEGORY = BASE_URL + "/api/template/getSizeCategory/%s";
    public static final String TEMPLATE_UPLOAD_PIC = BASE_URL + "/api/template/uploadTmplImg";
    /**
     * Same path as the system template list with /{id} appended; the braces are literal text and
     * the caller must substitute the id.
     */
    public static final String GET_SYSTEM_TEMPLATE_DETAIL = BASE_URL + "/api/template/getSysTmpl2/{id}";
    /**
     * Identical string to GET_SYSTEM_TEMPLATE_LIST, so both constants address one endpoint.
     */
    public static final String TEMPLATE_SYSTEM_NEW = BASE_URL + "/api/template/getSysTmpl2";
    /**
     * Both {fileName} and {token} must be replaced; a value containing "/" would split into extra
     * path segments.
     */
    public static final String DOWNLOAD_EXCEL = BASE_URL + "/api/template/download/{fileName}/{token}";
    public static final String DELETE_TEMPLATE = BASE_URL + "/api/template/delMyTmpl";
    public static final String EDIT_TEMPLATE = BASE_URL + "/api/template/myTmpl2";
    public static final String GET_USER_TEMPLATE_DETAIL = BASE_URL + "/api/template/getTmpl2/{id}";
    public static final String GET_USER_TEMPLATE_LIST = BASE_URL + "/api/template/getTmpl2";
    /**
     * {dev} is a literal path token; PAPER_LABEL_TYPE uses the same token name.
     */
    public static final String GET_SYSTEM_TEMPLATE_TYPE_LIST = BASE_URL + "/api/template/getCategory/{dev}";
    /**
     * The file's MD5 code replaces {fileMD5Code} in the path.
     */
    public static final String UPLOAD_EXCEL = BASE_URL + "/api/template/uploadExcel/{fileMD5Code}";
    public static final String SUPPORT_DEVICES = BASE_URL + "/api/template/getDeviceList";

    public static final String RESOURCE_TYPE_LIST = BASE_URL + "/api/template/getResourceTypeList";
    public static final String RESOURCE_LIST = BASE_URL + "/api/template/getResourceList";
    public static final String DEL_MY_EXCEL = BASE_URL + "/api/template/delMyExcel";
    public static final String GET_EXCEL_LIST = BASE_URL + "/api/template/getExcelList";

    /**
     * banner module
     */
    public static final String BANNER_LIST = BASE_URL + "/api/banner/list";

    /**
     * activity module
     */
    public static final String ACTIVITY_INFO = BASE_URL + "/api/activity/info";

    public static final String ACTIVITY_CONFIRM = BASE_URL + "/api/activity/confirm";

    public static final String ACTIVITY_SHOW = BASE_URL + "/api/activity/show";

    /**
     * ------------------------------------------------PAPER MODULE----------------------------------------------------------
     */
    public static final String PAPER_LABEL_TYPE = BASE_URL + "/api/label/getTypeList/{dev}";
    public static final String PAPER_LABEL_TYPE_LIST = BASE_URL + "/api/label/getLabelList";
    /**
     * {code} is replaced by a label code to fetch one label; the list URL above carries no token.
     */
    public static final String PAPER_LABEL_TYPE_CODE = BASE_URL + "/api/label/getLabelByCode/{code}";

    /**
     * ------------------------------------------------BORDER MODULE----------------------------------------------------------
     */
    public static final String BORDER_TYPE_LIST = BASE_URL + "/api/template/getBorderTypeList";
    public static final String BORDER_LIST = BASE_URL + "/api/template/getBorderList";

    /**
     * ------------------------------------------------FONT MODULE----------------------------------------------------------
     */
    public static final String FONT_CATEGORY_LIST = BASE_URL + "/api/font/getCategoryList";
    public static final String FONT_LIST = BASE_URL + "/api/font/getFontList";
    public static final String FONT_DOWNLOAD = BASE_URL + "/api/font/download";

    /**
     * ------------------------------------------------FIRMWARE MODULE----------------------------------------------------------
     */
    public static final String FIRMWARE_VERIFY = BASE_URL + "/api/firmware/verify";
    public static final String FIRMWARE_DOWNLOAD = BASE_URL + "/api/firmware/download";

    /**
     * ------------------------------------------------MEMORY MODULE----------------------------------------------------------
     */
    public static final String AI_GALLERY_LIST = BASE_URL + "/api/picture/getPictureList";
    public static final String AI_CATEGORY_LIST = BASE_URL + "/api/picture/getPictureTypeList";
    public static final String AI_GALLERY_DETAIL = BASE_URL + "/api/picture/getPictureInfo";
    public static final String AI_ADD_PRINT_NUM = BASE_URL + "/api/picture/addPrintNum";
    public static final String AI_USER_COLLECT = BASE_URL + "/api/picture/getMyFavoritePictureList";
    /**
     * Last path built on BASE_URL; the document-correction URL below is absolute and ends in an
     * empty access_token query value to be appended to.
     */
    public static final String AI_USER_DO_COLLECT = BASE_URL + "/api/picture/doFavourite";

    /**
     * 百度OCR文档矫正增强地址
     */
    public static final String DOC_CROP_ENHANCE = "https://aip.baidubce.com/rest/2.0/ocr/v1/doc_crop_enhance?access_token=";

}
