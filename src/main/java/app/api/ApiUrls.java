/*
 * Builds each server endpoint the app calls as a string constant by joining a host from the build
 * configuration with a fixed path. The three hosts are read from AppBuildProvider once, when the
 * class is first loaded. Each path constant below is concatenated onto one of them during that
 * same static initialization, so AppBuildProvider must already return its configuration by then,
 * and later changes to it are not seen. Paths that need per-request values carry either a brace
 * placeholder such as {id} or a %s format slot, and callers fill these before use. isReleaseEnv is
 * the only method, and it reads the build type again on every call.
 */
package app.api;

import app.build3.AppBuildProvider;

public class ApiUrls {
    /**
     * Returns true only when the build type string equals "release" exactly. The comparison is
     * case-sensitive, so "Release" gives false. Unlike the constants, it queries AppBuildProvider
     * on each call instead of keeping a value from class load.
     */
    public static boolean isReleaseEnv(){
        return AppBuildProvider.get().getBuildType().equals("release");
    }

    /**
     * Absolute address of an external document crop-and-enhance OCR service, so it ignores the
     * build hosts. It ends with "access_token=" so that a caller can append the token directly, as
     * in DOC_CROP_ENHANCE + token; nothing in this class adds the token.
     */
    public final static String DOC_CROP_ENHANCE = "https://aip.baidubce.com/rest/2.0/ocr/v1/doc_crop_enhance?access_token=";

    //API URL
    public final static String BASE_URL = AppBuildProvider.get().getApiHost();

    //FILE URL
    public final static String BASE_FILE_URL = AppBuildProvider.get().getFileHost();

    //DOC URL
    public final static String DOC_HOST = AppBuildProvider.get().getDocHost();



    /**
     * BASE_URL comes from a method call, so it is not a compile-time constant. These strings are
     * therefore computed at class load, in declaration order after the hosts above, and are not
     * inlined into calling classes. For example, with an API host H, REGISTER becomes H +
     * "/api/user/register".
     */
    public static final String REGISTER = BASE_URL + "/api/user/register";
    public static final String REGISTER_BY_CODE = BASE_URL + "/api/user/registerByCode";
    public static final String LOGIN = BASE_URL + "/api/user/login";
    public static final String EDIT_NICK_NAME = BASE_URL + "/api/user/nickname";
    public static final String EDIT_SUBSCRIBE = BASE_URL + "/api/user/subscribe";
    public static final String CHANGE_PW = BASE_URL + "/api/user/changePassword";
    public static final String CANCEL_ACCOUNT = BASE_URL + "/api/user/cancelAccount";
    public static final String LOG_OUT = BASE_URL + "/api/user/exitLogin";
    public static final String CHANGE_PW_BY_CODE = BASE_URL + "/api/user/changePWDByCode";
    public static final String SEND_CODE = BASE_URL + "/api/user/sendVerificationCode";
    public static final String UPLOAD_AVATAR = BASE_URL + "/api/user/uploadAvatar";
    public static final String GET_USER_INFO = BASE_URL + "/api/user/getUserInfo";
    public static final String GET_GET_SHOPPINGMallLink = BASE_URL + "/api/user/getShoppingMallLink";
    /**
     * {modelName} stays literal in the string. The caller must replace it with the device model
     * before sending the request, or the braces reach the server unchanged.
     */
    public static final String GET_GET_CONSUMABLESLink = BASE_URL + "/api/user/getConsumablesLink/{modelName}";

    public static final String ACTIVITY_SHOW = BASE_URL + "/api/activity/show";
    public static final String ACTIVITY_CONFIRM = BASE_URL + "/api/activity/confirm";
    public static final String ACTIVITY_INFO = BASE_URL + "/api/activity/info";
    public static final String ACTIVITY_DEVICE_CONNECT = BASE_URL + "/api/activity/deviceConnect";
    public static final String ACTIVITY_RATE_SUBMIT = BASE_URL + "/api/activity/rateSubmit";
    public static final String ACTIVITY_IS_RATE = BASE_URL + "/api/activity/isRate";
    public static final String ACTIVITY_GET_PRINT_PROMPT_DATA = BASE_URL + "/api/activity/getPrintPromptData";
    public static final String ACTIVITY_GET_CLEANING_PRINT_HEAD_DATA = BASE_URL + "/api/activity/getCleaningPrintHeadData";
    public static final String ACTIVITY_GET_SPLASH_DATA = BASE_URL + "/api/activity/getSplashData";

    public static final String BANNER_LIST = BASE_URL + "/api/banner/list";
    public static final String GET_BANNER_IMAGE = BASE_URL + "/api/banner/getPlatformImage";
    public static final String GET_VIP_BANNER = BASE_URL + "/api/banner/listVipEquity";

    /**
     * Template endpoints fall into two families: /api/templateVip for standard templates and
     * /api/diyVip for DIY ones. List and detail lookups share a path and differ only by a trailing
     * /{id}, so GET_USER_TEMPLATE_DETAIL equals GET_USER_TEMPLATE_LIST + "/{id}".
     */
    public static final String GET_USER_TEMPLATE_LIST = BASE_URL + "/api/templateVip/getTmpl2";
    public static final String GET_USER_DIT_TEMPLATE_LIST = BASE_URL + "/api/diyVip/getDiyTmpList";
    public static final String GET_USER_TEMPLATE_DETAIL = BASE_URL + "/api/templateVip/getTmpl2/{id}";
    public static final String GET_USER_TEMPLATE_DIY_DETAIL = BASE_URL + "/api/diyVip/myDiyTmpl/{id}";
    public static final String EDIT_TEMPLATE = BASE_URL + "/api/templateVip/myTmpl2";
    public static final String EDIT_DIT_TEMPLATE = BASE_URL + "/api/diyVip/myDiyTmpl";
    public static final String DELETE_TEMPLATE = BASE_URL + "/api/templateVip/delMyTmpl";
    public static final String UPDATE_MY_TEMPLATE_NAME = BASE_URL + "/api/templateVip/updateMyTmplName";
    public static final String DELETE_DIY_TEMPLATE = BASE_URL + "/api/diyVip/delMyDiyTmpl";
    public static final String TEMPLATE_UPLOAD_PIC = BASE_URL + "/api/templateVip/uploadTmplImg";

    public static final String GET_SYSTEM_TEMPLATE_VIP_LIST = BASE_URL + "/api/templateVip/getSysTmpl2";
    public static final String GET_SYSTEM_TEMPLATE_VIP_DETAIL = BASE_URL + "/api/templateVip/getSysTmpl2/{id}";
    /**
     * {dev} identifies the device and must be substituted by the caller. PAPER_LABEL_TYPE and
     * PERSONAL_TEMPLATE_SIZE use the same placeholder name.
     */
    public static final String GET_SYSTEM_TEMPLATE_TYPE_VIP_LIST = BASE_URL + "/api/templateVip/getCategory/{dev}";
    public static final String BORDER_LIST = BASE_URL + "/api/templateVip/getBorderList";
    public static final String BORDER_TYPE_LIST = BASE_URL + "/api/templateVip/getBorderTypeList";
    public static final String RESOURCE_LIST = BASE_URL + "/api/templateVip/getResourceList";
    public static final String RESOURCE_TYPE_LIST = BASE_URL + "/api/templateVip/getResourceTypeList";

    /**
     * These page addresses are built on DOC_HOST rather than BASE_URL. Each holds a single %s
     * meant for String.format. For example, String.format(HELP_URL, "en") gives DOC_HOST +
     * "/help-en/help.html", and String.format(USER_AGREEMENT_URL, "en") ends in "?lang=en". Used
     * unformatted, the address keeps a literal "%s".
     */
    public final static String HELP_URL = DOC_HOST+"/help-%s/help.html";
    public final static String USER_AGREEMENT_URL = DOC_HOST+"/faq/userAgreement.html?lang=%s";
    public final static String PRIVACY_POLICY_URL = DOC_HOST+"/faq/privacyPolicy.html?lang=%s";
    public final static String UPLOAD_GUIDE_URL = DOC_HOST+"/uploadfiles_%s.html";
    public final static String FAQ_URL = DOC_HOST+"/openprinter_%s.html";

    /**
     * Gallery endpoints under /api/picture. AI_USER_DO_COLLECT ends in the same doFavourite
     * segment as DO_FAVOURITE further down, but the prefixes differ, so the two resolve to
     * separate endpoints.
     */
    public static final String AI_CATEGORY_LIST = BASE_URL + "/api/picture/getPictureTypeList";
    public static final String AI_GALLERY_LIST = BASE_URL + "/api/picture/getPictureList";
    public static final String AI_GALLERY_DETAIL = BASE_URL + "/api/picture/getPictureInfo";
    public static final String AI_USER_COLLECT = BASE_URL + "/api/picture/getMyFavoritePictureList";
    public static final String AI_USER_DO_COLLECT = BASE_URL + "/api/picture/doFavourite";
    public static final String AI_ADD_PRINT_NUM = BASE_URL + "/api/picture/addPrintNum";

    public static final String PAPER_LABEL_TYPE = BASE_URL + "/api/label/getTypeList/{dev}";
    public static final String PAPER_LABEL_TYPE_LIST = BASE_URL + "/api/label/getLabelList";
    public static final String PAPER_LABEL_PAPER_SET_LIST = BASE_URL + "/api/label/getLabelPaperSetList";
    /**
     * The caller replaces {code} with the label code to look up.
     */
    public static final String PAPER_LABEL_TYPE_CODE = BASE_URL + "/api/label/getLabelByCode/{code}";

    /**
     * {fileMD5Code} takes the MD5 digest of the uploaded file, which the caller computes.
     * UPLOAD_TEMPLATE_EXCEL uses the same slot.
     */
    public static final String UPLOAD_EXCEL = BASE_URL + "/api/template/uploadExcel/{fileMD5Code}";
    public static final String GET_EXCEL_LIST = BASE_URL + "/api/template/getExcelList";
    public static final String GET_TEMPLATE_EXCEL_LIST = BASE_URL + "/api/template/getTemplateExcelList";
    public static final String UPLOAD_TEMPLATE_EXCEL = BASE_URL + "/api/template/uploadTemplateExcel/{fileMD5Code}";
    public static final String GET_GET_QALINK = BASE_URL + "/api/template/getQALink";
    public static final String GET_GET_QALINK_2 = BASE_URL + "/api/template/getQALink2";
    public static final String DEL_MY_EXCEL = BASE_URL + "/api/template/delMyExcel";
    /**
     * Holds two path placeholders, {fileName} and then {token}, and both must be substituted
     * before the request.
     */
    public static final String DOWNLOAD_EXCEL = BASE_URL + "/api/template/download/{fileName}/{token}";

    public static final String FIRMWARE_DOWNLOAD = BASE_URL + "/api/firmware/download";
    public static final String FIRMWARE_IS_NO_RFID_ERROR = BASE_URL + "/api/firmware/isNoRfidError";
    public static final String FIRMWARE_VERIFY2 = BASE_URL + "/api/firmware/verify2";

    public static final String FONT_DOWNLOAD = BASE_URL + "/api/fontVip/download";
    public static final String FONT_CATEGORY_LIST = BASE_URL + "/api/fontVip/getCategoryList";
    public static final String FONT_LIST= BASE_URL + "/api/fontVip/getFontList";
    //查询字体信息
    public static final String FONT_INFO_BY_NAME= BASE_URL + "/api/fontVip/getFontInfoByName";

    /**
     * Unlike the brace-style paths, this one uses %s, so it is filled with String.format rather
     * than placeholder substitution. PERSONAL_TEMPLATE_SIZE below uses {dev} for a similar size
     * lookup.
     */
    public static final String TEMPLATE_SIZE_VIP_CATEGORY = BASE_URL + "/api/templateVip/getSizeCategory/%s";

    public static final String SUPPORT_DEVICES = BASE_URL + "/api/templateVip/getDeviceList";

    public static final String PERSONAL_TEMPLATE_SIZE = BASE_URL + "/api/templateVip/getPersonalSizeCategory/{dev}";


    /**
     * AIGC
     */
    public static final String AIGC_COMMENT_PICTURE = BASE_URL + "/api/aigc/commentMyAigcPicture";
    /**
     * These older AIGC paths sit under /api/aigc. The /api/newAigc group further down has detail
     * and list endpoints with similar names, and the two groups exist side by side and resolve to
     * different paths.
     */
    public static final String AIGC_GENERATE_PICTURE = BASE_URL + "/api/aigc/generatePicture";
    public static final String AIGC_getAIGCSetting = BASE_URL + "/api/aigc/getAigcSetting";
    public static final String AIGC_PictureDetail = BASE_URL + "/api/aigc/getMyAigcPictureDetail/{id}";
    public static final String AIGC_PictureList = BASE_URL + "/api/aigc/getMyAigcPictureList";


    /**
     * Share api
     */
    public static final String SHARE_getAliSTS = BASE_URL+"/api/share/getAliSTS";
    /**
     * Each v2 constant differs from its neighbour only by the /v2 segment after /api/share. For
     * example, SHARE_getShareSystemTemplate and SHARE_getShareTemplate both take {code} and differ
     * only in that segment.
     */
    public static final String SHARE_getShareCodeByDevId = BASE_URL+"/api/share/getShareCodeByDevId";
    public static final String SHARE_getShareSystemCodeByDevId = BASE_URL+"/api/share/v2/getShareCodeByDevId";
    public static final String SHARE_getShareCodeById = BASE_URL+"/api/share/getShareCodeById";
    public static final String SHARE_getShareTemplate = BASE_URL+"/api/share/getShareTemplate/{code}";
    public static final String SHARE_getShareSystemTemplate = BASE_URL+"/api/share/v2/getShareTemplate/{code}";
    public static final String SHARE_GET_WEB_DOWN_INFO = BASE_URL+"/api/share/getWebDownInfo";
    public static final String SHARE_GET_WEB_SHARE_INFO = BASE_URL+"/api/share/getWebShareInfo";
    public static final String SHARE_SHARE_TEMPLATE = BASE_URL+"/api/share/shareTemplate";


    /**
     * import files
     * */
    public static final String FILE_OFFICE_CONVERSION = BASE_URL + "/api/file/officeConversion";
    public static final String FILE_GET_FILE_LIST = BASE_URL + "/api/file/getFileList";
    public static final String FILE_UPLOAD = BASE_URL + "/api/file/upload";
    public static final String FILE_DEL_MY_FILE = BASE_URL + "/api/file/delMyFile";

    public static final String POST_EDITOR_MENU = BASE_URL + "/api/report/editorMenu";
    public static final String GRT_USER_EDITOR_MENU = BASE_URL + "/api/report/getUserEditorMenu";

    public static final String GRT_USER_EDITOR_COLOR_LIST = BASE_URL + "/api/editor/getColorList";

    public static final String GRT_MATERIAL_TYPE_LIST = BASE_URL + "/api/materialVip/typeList";
    /**
     * Resolves to the same path as MATERIALVIP_MATERIALLIST. Likewise, GRT_MATERIAL_TYPE_LIST
     * matches MATERIALVIP_TYPELIST, so either name of each pair reaches the same endpoint.
     */
    public static final String PAPER_LABEL_MATERIAL_LIST= BASE_URL + "/api/materialVip/materialList";
    /**
     * This constant sits under /api/material, not /api/materialVip, and takes the material {id} in
     * the path.
     */
    public static final String PAPER_LABEL_MATERIAL_INCREASE = BASE_URL + "/api/material/increase/{id}";
    public static final String PAPER_LABEL_MATERIAL_CLICKNUM = BASE_URL + "/api/templateVip/clickNum";

    public static final String GRT_MATERIAL_GET_ALL_TYPE_IMG = BASE_URL + "/api/material/getAllTypeImg";

    //收藏智书部分
    public static final String BOOKMARKING_ADD = BASE_URL + "/api/bookmarking/add";
    public static final String BOOKMARKING_LIMIT = BASE_URL + "/api/bookmarking/bookMarkingLimit";
    /**
     * The {id} of the bookmark to delete goes in the path, while BOOKMARKING_UPDATE carries no
     * slot.
     */
    public static final String BOOKMARKING_DELETE = BASE_URL + "/api/bookmarking/delete/{id}";
    public static final String BOOKMARKING_LIST = BASE_URL + "/api/bookmarking/list";
    public static final String BOOKMARKING_UPDATE = BASE_URL + "/api/bookmarking/update";
    /**
     * Although it is declared among the bookmark constants, this path uses the /api/report prefix.
     */
    public static final String REPORT_INK_INFO = BASE_URL + "/api/report/inkInfo";
    public static final String BOOKMARKING_GET_SEO_LINK = BASE_URL + "/api/bookmarking/getSeoLink";


    ///登录
    public static final String GET_BINDING_EMAIL_CODE = BASE_URL + "/api/user/getBindingEmailCode";
    public static final String GET_SEND_EMAIL_CODE_NO_TOKEN = BASE_URL + "/api/user/sendEmailCodeNoToken";
    public static final String BIND_EMAIL_PASSWORD = BASE_URL + "/api/user/bindEmail";
    public static final String EDIT_VERIFICATION_CODE = BASE_URL + "/api/user/sendEmailVerificationCode";
    /**
     * Here {code} is the verification code itself, placed in the path instead of a request body.
     */
    public static final String VERIFY_EMAIL_BY_CODE = BASE_URL + "/api/user/verifyEmailByCode/{code}";
    public static final String BIND_AMAZON = BASE_URL + "/api/user/bindByAmazon";
    /**
     * This path and LOGIN_BY_APPLE_JWT name a JWT, while the other third-party bind and login
     * paths do not.
     */
    public static final String BIND_APPLE = BASE_URL + "/api/user/bindByAppleJwt";
    public static final String BIND_FACEBOOK = BASE_URL + "/api/user/bindByFacebook";
    public static final String BIND_GOOGLE = BASE_URL + "/api/user/bindByGoogle";
    public static final String DELETE_THIRD_BINDING = BASE_URL + "/api/user/deleteThirdBinding";
    public static final String LOGIN_BY_AMAZON = BASE_URL + "/api/user/loginByAmazon";
    public static final String LOGIN_BY_APPLE_JWT = BASE_URL + "/api/user/loginByAppleJwt";
    public static final String LOGIN_BY_FACEBOOK = BASE_URL + "/api/user/loginByFacebook";
    public static final String GOOGLE_LOGIN = BASE_URL + "/api/user/loginByGoogle";
    public static final String GET_COUNTRY_LIST = BASE_URL + "/api/user/getCountryList";
    public static final String SET_COUNTRY_ID = BASE_URL + "/api/user/setCountryId";
    public static final String GET_COUNTRY_NAME = BASE_URL + "/api/user/getCountryName/{id}";

    // ai抠图
    public static final String MATTING_PICTURE = BASE_URL + "/api/newAigc/mattingPicture";
    public static final String USER_FEEDBACK = BASE_URL + "/api/report/userFeedback";
    public static final String USER_RESOURCE_FEEDBACK = BASE_URL + "/api/report/resourceFeedback";
    public static final String USER_CLEANING_RECORD = BASE_URL + "/api/report/cleaningRecord";

    /**
     * AIGC New接口
     */
    public static final String COMMENT_MY_MATTING_PICTURE = BASE_URL + "/api/newAigc/commentMyMattingPicture";
    public static final String CANCEL_FAVORITE = BASE_URL + "/api/newAigc/cancelFavorite";
    public static final String DEAL_GENERATE_PICTURE = BASE_URL + "/api/newAigc/dealGeneratePicture";
    public static final String DELETE_MY_AIGC_PICTURE = BASE_URL + "/api/newAigc/deleteMyAigcPicture";
    public static final String DO_FAVOURITE = BASE_URL + "/api/newAigc/doFavourite";
    public static final String GENERATE_PICTURE = BASE_URL + "/api/newAigc/generatePicture";
    public static final String GET_CUE_WORD_LIST = BASE_URL + "/api/newAigc/getCueWordList";
    public static final String GET_FREE_COUNT = BASE_URL + "/api/newAigc/getFreeCount";
    /**
     * Three detail lookups address a picture record by different keys: {id}, {taskId}, and a
     * picture {id} under a ByPictureId path. The caller fills whichever placeholder the chosen
     * constant holds.
     */
    public static final String GET_MY_AIGC_PICTURE_DETAIL = BASE_URL + "/api/newAigc/getMyAigcPictureDetail/{id}";
    public static final String GET_MY_AIGC_PICTURE_DETAIL_BYTASKID = BASE_URL + "/api/newAigc/getMyAigcPictureDetailByTaskId/{taskId}";
    public static final String GET_MY_AIGC_PICTURE_DETAIL_PICTUREID = BASE_URL + "/api/newAigc/getMyAigcPictureDetailByPictureId/{id}";
    public static final String GET_MY_AIGC_PICTURE_LIST = BASE_URL + "/api/newAigc/getMyAigcPictureList";
    public static final String GET_MY_FAVORITE_PICTURE_LIST = BASE_URL + "/api/newAigc/getMyFavoritePictureList";
    public static final String GET_NEW_AIGC_SETTING = BASE_URL + "/api/newAigc/getNewAigcSetting";
    public static final String LIST_CUE_WORD_TYPE = BASE_URL + "/api/newAigc/listCueWordType";
    public static final String LIST_NEW_AIGC_SIZE = BASE_URL + "/api/newAigc/listNewAigcSize";
    public static final String GET_PHOTO_EDIT_TEMPLATE_TYPE_LIST = BASE_URL + "/api/newAigc/getPhotoEditTemplateTypeList";
    public static final String GET_PHOTO_EDIT_TEMPLATE_LIST = BASE_URL + "/api/newAigc/getPhotoEditTemplateList";
    public static final String GET_LIMIT_COEFFICIENT_SETTING = BASE_URL + "/api/newAigc/getLimitCoefficientSetting";
    public static final String AIGC_MyAllFavoriteList = BASE_URL + "/api/newAigc/getMyAllFavoriteList";
    public static final String AIGC_MyFavoritePhotoEditList = BASE_URL + "/api/newAigc/getMyFavoritePhotoEditList";
    public static final String AIGC_AddOrCancelFavourite = BASE_URL + "/api/newAigc/addOrCancelFavourite";
    // 取消收藏
    public static final String AIGC_CancelAllFavourite = BASE_URL + "/api/newAigc/cancelAllFavourite";
    // 文生图 图生图 举报
    public static final String LIST_REPORT_PICTURE = BASE_URL + "/api/newAigc/reportPicture";
    public static final String AIGC_ENHANCE_PHOTO = BASE_URL + "/api/newAigc/enhancePhoto";
    public static final String AIGC_PHOTO_EDIT = BASE_URL + "/api/newAigc/photoEdit";
    public static final String GET_MY_PHOTO_EDIT_HISTORY = BASE_URL + "/api/newAigc/getMyPhotoEditHis";
    public static final String CHECK_MY_PHOTO_EDIT_FAVORITES_STATUS = BASE_URL + "/api/newAigc/checkMyPhotoEditFavoritesStatus";
    public static final String DELETE_MY_PHOTO_EDIT_HISTORY = BASE_URL + "/api/newAigc/deleteMyPhotoEditHis";
    // 素材收藏
    public static final String MATERIALVIP_CANCELFAVORITE = BASE_URL + "/api/materialVip/cancelFavorite";
    public static final String MATERIALVIP_CHECKMYFAVORITESUNREADSTATUS = BASE_URL + "/api/materialVip/checkMyFavoritesUnreadStatus";
    /**
     * {id} names the material to favourite. MATERIALVIP_CANCELFAVORITE has no path slot, so its
     * target is not part of the URL.
     */
    public static final String MATERIALVIP_FAVORITE = BASE_URL + "/api/materialVip/favorite/{id}";
    public static final String MATERIALVIP_GETMYFAVORITEMATERIALLIST = BASE_URL + "/api/materialVip/getMyFavoriteMaterialList";
    public static final String MATERIALVIP_MATERIALLIST= BASE_URL + "/api/materialVip/materialList";
    public static final String MATERIALVIP_TYPELIST= BASE_URL + "/api/materialVip/typeList";
    /**
     * Home-menu endpoints under /api/home: one fetches the function list, one updates the user's
     * order of functions, and one marks a function as read.
     */
    public static final String HOME_MENU_LISE = BASE_URL + "/api/home/getFunction";
    public static final String HOME_MENU_SORT = BASE_URL + "/api/home/updateUserFunction";
    public static final String HOME_MENU_UNNEW = BASE_URL + "/api/home/markFunctionRead";

    /**
     * Subscription endpoints under /api/googlePay. Their paths name a product list, order
     * creation, payment verification and a purchase sync.
     */
    public static final String GET_VIP_PRODUCT_LIST = BASE_URL + "/api/googlePay/getProductList";
    public static final String CREATE_SUBSCRIPTION_ORDER = BASE_URL + "/api/googlePay/createOrder";
    public static final String VERIFY_SUBSCRIPTION_ORDER = BASE_URL + "/api/googlePay/verifyGooglePay";
    public static final String SYNC_PURCHASE = BASE_URL + "/api/googlePay/syncPurchase";
    public static final String GET_TROUBLE_REMOVAL_LIST = BASE_URL + "/api/qa/getTroubleRemovalList";

    /**
     * Asset endpoints under /api/myAssets. GET_QUOTA_COUNT at the end of the class uses the same
     * prefix with a {module} slot that the caller fills.
     */
    public static final String GET_QUOTA_LIST = BASE_URL + "/api/myAssets/getQuotaList";
    public static final String GET_CONSUME_RECORD_LIST = BASE_URL + "/api/myAssets/getConsumeRecordList";

    //查询额度使用情况的
    public static final String GET_QUOTA_COUNT = BASE_URL + "/api/myAssets/getQuotaCount/{module}";
}
