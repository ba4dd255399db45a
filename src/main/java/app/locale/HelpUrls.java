/*
 * Builds help links that depend on the app's locale. getUrlLanguageLang turns the app's chosen
 * locale into the language code the help pages expect, and each URL getter formats that code into
 * an ApiUrls template. requestHelpUrl asks the server for a Q&A link, sending the connected device
 * name, the language and a type, and passes the result to an optional listener.
 * getHelpUrlWithDevicesAndType builds a similar link locally without a request. Both device-based
 * methods use DevicesType.P21 when there is no device or no usable device name.
 */
package app.locale;

import android.content.Context;

import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;

import app.api.ApiUrls;
import callback.RequestListener2;
import http.AppHttp;
import log.Logger;
import printer.DeviceManager;
import util.StringUtils2;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HelpUrls {

    /**
     * Maps the app locale from AppLanguage, not the system locale, to a URL language code. For
     * Chinese the script is checked first, then the region, and simplified is the default:
     * zh-Hant-CN gives "zh-Hant", zh-TW without a script gives "zh-Hant", and zh-SG gives
     * "zh-Hans". Hebrew under either "he" or the legacy "iw" becomes "iw". Any other language
     * passes through without its region, so de-AT gives "de".
     */
    public static String getUrlLanguageLang() {
        String urlLanguageCode;
        Locale locale = AppLanguage.getAppLanguage();
        final String language = locale.getLanguage();
        // Locale.getScript returns an empty string when no script is set, so both script checks
        // fail and the region check decides.
        final String script     = locale.getScript();
        final String countery     = locale.getCountry();
        if ("zh".equals(language)) {
            if ("Hans".equalsIgnoreCase(script)) {
                urlLanguageCode = "zh-Hans";
            } else if ("Hant".equalsIgnoreCase(script)) {
                urlLanguageCode = "zh-Hant";
            }else if ("TW".equalsIgnoreCase(countery) || "HK".equalsIgnoreCase(countery) || "MO".equalsIgnoreCase(countery))  {
                urlLanguageCode = "zh-Hant";
            }else {
                // 默认
                urlLanguageCode = "zh-Hans";
            }
        } else if ("en".equals(language)) {
            urlLanguageCode = "en";
        } else if ("he".equals(language) || "iw".equals(language)){
            urlLanguageCode = "iw";
        } else {
            urlLanguageCode = language;
        }
        return urlLanguageCode;
    }
    /**
     * Each getter re-reads the current app locale on every call, so the link follows a language
     * switch.
     */
    public static String getFaqUrl() {
        String urlLanguageCode = getUrlLanguageLang();
        return String.format(ApiUrls.FAQ_URL, urlLanguageCode);
    }

    public static String getUserAgreementUrl() {
        String urlLanguageCode = getUrlLanguageLang();
        return String.format(ApiUrls.USER_AGREEMENT_URL, urlLanguageCode);
    }

    public static String getPrivacyPolicyUrl() {
        String urlLanguageCode = getUrlLanguageLang();
        return String.format(ApiUrls.PRIVACY_POLICY_URL, urlLanguageCode);
    }

    public static String getUploadGuideUrl() {
        String urlLanguageCode = getUrlLanguageLang();
        return String.format(ApiUrls.UPLOAD_GUIDE_URL, urlLanguageCode);
    }

    /**
     * 请求获取问答
     */
    public static void requestHelpUrl(Context context, int type, RequestListener2 listener){
        // The listener may be null. When it is present, it gets OnRequestBegin here, and later,
        // from whichever callback AppHttp invokes, a failure or success call followed by
        // OnRequestComplete.
        if (listener!=null){
            listener.OnRequestBegin();
        }
        String urlDevice;
        Devices devices= DeviceManager.getInstance(context).getDevices();
        urlDevice= DevicesType.P21.getValue();

        // A missing device, a null name or a whitespace-only name all select the P21 default;
        // otherwise the connected device's name is sent as it is.
        if (devices != null&&  devices.getDevicesName()!=null && !StringUtils.isBlank(devices.getDevicesName())){
            urlDevice = devices.getDevicesName();
        } else {
            urlDevice = DevicesType.P21.getValue();
        }
        String urlLanguageCode = getUrlLanguageLang();

        // The request body keys are device, lang and type, and type is the caller's int passed
        // through unchecked.
        Map<String, Object> params = new HashMap<>();
        if (!StringUtils2.isEmpty(urlDevice)){
            params.put("device",urlDevice);
        }
        params.put("lang",urlLanguageCode);
        params.put("type",type);

        // AppDataBeanConvert converts the response data to a String, which OnRequestSuccess hands
        // to the listener unchanged.
        AppHttp.getAppRequest().post(ApiUrls.GET_GET_QALINK,params,new AppDataBeanConvert(String.class),new IAppRequestCallBack<String>(){
            @Override
            public void OnRequestError(String info) {
                // Transport errors and server-reported failures both reach the listener's
                // OnRequestFailure as a message string and are logged as warnings; a successful
                // call is not logged.
                if (listener!=null){
                    listener.OnRequestFailure(info);
                    listener.OnRequestComplete();
                }
                Logger.w(info);
            }

            @Override
            public void OnRequestFailure(com.galnotra.android.base_lib.okgo.response.AppResponse response) {
                if (listener!=null){
                    listener.OnRequestFailure(response.getMsg());
                    listener.OnRequestComplete();
                }
                Logger.w(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(String bean) {
                if (listener!=null){
                    listener.OnRequestSuccess(bean);
                    listener.OnRequestComplete();
                }

            }
        });
    }



    /**
     * 拼接提问链接
     */
    public static String getHelpUrlWithDevicesAndType(Context context, int type) {
        String urlDevice;
        String urlLanguageCode = getUrlLanguageLang();
        Devices devices = DeviceManager.getInstance(context).getDevices();
        urlDevice = DevicesType.P21.getValue();
        if (devices != null && devices.getDevicesName() != null && !StringUtils.isBlank(devices.getDevicesName())) {
            urlDevice = devices.getDevicesName();
        } else {
            urlDevice = DevicesType.P21.getValue();
        }
        // Builds the query locally instead of posting it. For device name "X", type 2 and English,
        // the result is GET_GET_QALINK_2 followed by "?device=X&type=2&lang=en".
        return String.format("%s?device=%s&type=%s&lang=%s", ApiUrls.GET_GET_QALINK_2, urlDevice, type, urlLanguageCode);
    }

}
