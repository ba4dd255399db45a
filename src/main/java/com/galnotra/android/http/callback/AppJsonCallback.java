/*
 * Extends the base JsonCallback so that every request it is attached to gets the app's common
 * headers in onStart, before it is sent. Private helpers build the values from the app language, a
 * timestamp, the app version and package, the signed-in user's token and a device string.
 */
package com.galnotra.android.http.callback;

import android.os.Build;

import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.okgo.callback.JsonCallback;
import com.galnotra.android.base_lib.okgo.request.base.Request;
import com.galnotra.android.base_lib.util.AppUtil;
import com.galnotra.android.base_lib.util.AppUtils;
import com.galnotra.android.base_lib.util.SPUtils;
import com.galnotra.android.base_lib.util.TimeUtil;
import com.talranex.data.AppUser;
import com.galnotra.android.language.MultiLanguages;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class AppJsonCallback<T> extends JsonCallback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        request.headers("Accept", "*/*")
                .headers("Accept-Language", getLanguage())
                .headers("Accept-Charset", "utf-8")
                .headers("language", getLanguage())
                .headers("timestamp", String.valueOf(TimeUtil.INSTANCE.getTimeMillis("Asia/Shanghai")))
                .headers("version", "android_" + AppUtils.getAppVersionName())
                .headers("accessToken", getUserToken())
                .headers("package", AppUtil.getPackageName())
                .headers("manufacturer", getPhoneInfo());
    }

    /**
     * Falls back to an empty string when there is no UserManager or no signed-in user, so the
     * accessToken header is still set, just blank for guests.
     */
    private String getUserToken() {
        UserManager userManager = UserManager.getInstance(LoggerUtils.getApp());
        if (userManager != null) {
            AppUser userInfo = userManager.getUserBean();
            if (userInfo != null) return userInfo.getAccessToken();
        }
        return "";
    }

    private String getPhoneInfo() {
        // Joins manufacturer, model and a stored brand name with File.separator, then URL-encodes
        // the result, e.g. "Maker/Model 1" becomes "Maker%2FModel+1"; if encoding throws, the raw
        // string is sent as is.
        String phoneInfo = Build.MANUFACTURER + File.separator + Build.MODEL + File.separator + SPUtils.getInstance().getString("device_brand_name");
        try {
            phoneInfo = URLEncoder.encode(phoneInfo, "UTF-8");
        }catch (UnsupportedEncodingException e){
            Logger.d("getPhoneInfo()头信息编码失败");
        }
        return phoneInfo;
    }

    private String getLanguage() {
        return MultiLanguages.getAppLanguage().toLanguageTag();
    }

    private String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
