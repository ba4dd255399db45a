/*
 * Adds a fixed set of request headers to each OkGo request run with this callback: language,
 * client and device details, a timestamp for Asia/Shanghai, the signed-in user's access token, a
 * device id gated by privacy consent and, when known, the current printer device name. The public
 * getters supply these values and fall back to empty strings when the user or consent is missing.
 */
package app.net.headers;

import android.os.Build;

import com.talranex.data.AppUser;
import com.galnotra.android.base_lib.util.AppUtils;
import app.locale.LoggerUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.TimeUtil;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.SharedPrefs;
import com.galnotra.android.base_lib.okgo.callback.JsonCallback;
import com.galnotra.android.base_lib.okgo.request.base.Request;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import deviceinfo.DeviceBuildInfo;
import deviceinfo.AppInfo;

import log.Logger;

import app.locale.AppLanguage;
import app.locale.HelpUrls;

import printer.DeviceManager;

/**
 * 基于OkGo框架的请求头参数拼接
 */
public abstract  class HeaderJsonCallback<T> extends JsonCallback<T> {
    /**
     * Runs as each request starts, so token, consent and device values are read fresh every time.
     */
    @Override
    public void onStart(Request<T, ? extends Request> request) {
        request.headers("Accept", "*/*")
                .headers("Accept-Language", getLanguage())
                .headers("Accept-Charset", "utf-8")
                .headers("language", HelpUrls.getUrlLanguageLang())
                .headers("timestamp", String.valueOf(TimeUtil.INSTANCE.getTimeMillis("Asia/Shanghai")))
                .headers("os", "Android")
                .headers("appVersion", AppUtils.getAppVersionName())
                .headers("osVersion", "android " + DeviceBuildInfo.getDeviceAndroidVersion())
                .headers("deviceModel", DeviceBuildInfo.getDeviceModel())
                .headers("accessToken", getAccessToken())
                .headers("package", AppInfo.getPackageName())
                .headers("IMEI", getImei())
                .headers("manufacturer", getPhoneInfo());
        DeviceManager deviceManager = DeviceManager.getInstance(ContextUtils.getContext());
        // The model header is added only when both the manager and its current device exist;
        // otherwise it is left out.
        if (null != deviceManager && null != deviceManager.getDevices()) {
            request.headers("model", deviceManager.getDevices().getDevicesName());
        }
    }

    /**
     * 获取IMEI.隐私协议同意后才能获取
     */
    public final String getImei() {
        // Until agree_privacy is stored as true, the IMEI header carries an empty string rather
        // than the device id.
        if (SharedPrefs.getBoolean("agree_privacy", false)) {
            return AppInfo.getDeviceUUId();
        } else {
            return "";
        }
    }

    public final String getAccessToken() {
        // Stays empty when there is no UserManager or no user bean.
        String token = "";
        UserManager userManager = UserManager.getInstance(LoggerUtils.getApp());
        if (null != userManager) {
            AppUser bean = userManager.getUserBean();
            if (null != bean) {
                token = bean.getAccessToken();
            }
        }
        return token;
    }

    public final String getLanguage(){
        return AppLanguage.getAppLanguageString();
    }

    public final String getPhoneInfo() {
        // For example, "maker", "X1" and "Brand One" join as "maker/X1/Brand One" and encode to
        // "maker%2FX1%2FBrand+One".
        String phoneInfo = android.os.Build.MANUFACTURER + File.separator + Build.MODEL + File.separator + PreferenceStore.getInstance().getString("device_brand_name");
        try {
            phoneInfo = URLEncoder.encode(phoneInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.d("getPhoneInfo()头信息编码失败");
        }
        return phoneInfo;
    }

    /**
     * 将 http.agent 中不可打印或非 ASCII 的字符转义为 Unicode 形式
     */
    public final String encodeUserAgent() {
        String userAgent = System.getProperty("http.agent");
        StringBuffer buffer = new StringBuffer();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > 0x1F && c < 0x7f) {
                buffer.append(c);
            } else {
                buffer.append(String.format("\\u%04x", (int) c));
            }
        }
        return buffer.toString();
    }
}
