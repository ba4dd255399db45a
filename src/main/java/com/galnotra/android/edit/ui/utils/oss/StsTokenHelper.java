/*
 * Fetches temporary STS credentials for OSS from the app's server and caches them locally.
 * getSTSToken signs a request with the device UUID, stores the parsed response under
 * "oss_response_expire" and then passes it to the caller. isExpire reads that same key and returns
 * the cached token only while it has at least fifteen minutes left. refreshSTSToken is a logging
 * wrapper around getSTSToken.
 */
package com.galnotra.android.edit.ui.utils.oss;

import com.talranex.data.OssTokenDataResponse;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.utils.RequestSigner;

import app.api.ApiUrls;
import http.AppHttp;
import log.Logger;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateFormatUtils;

import deviceinfo.AppInfo;

public class StsTokenHelper {
    /**
     * onFailure gets either the server's message for a rejected request or the error text for a
     * request that did not complete.
     */
    public interface StsTokenCallback {
        void onSuccess(OssTokenDataResponse response);

        void onFailure(String msg);
    }

    /**
     * 拉刷新 Token
     */
    public static void refreshSTSToken(StsTokenCallback stsTokenCallback) {
        Logger.e("刷新STS token");
        getSTSToken(stsTokenCallback);
    }

    public static void getSTSToken(StsTokenCallback stsTokenCallback) {
        // The signature is built from the device UUID and appended as the query string after "?".
        String sign = RequestSigner.getSTSSign(AppInfo.getDeviceUUId());
        String signUp = ApiUrls.SHARE_getAliSTS + "?" + sign;
        Logger.d("onSTS:" + signUp);
        AppHttp.getAppRequest()
                .get(signUp, null, new AppDataBeanConvert<>(OssTokenDataResponse.class), new IAppRequestCallBack<OssTokenDataResponse>() {
                    @Override
                    public void OnRequestSuccess(OssTokenDataResponse data) {
                        // The expiration is formatted only for the log line; the stored and
                        // returned data keep the raw millisecond value.
                        String expire = DateFormatUtils.format(data.getExpiration(), "yyyyMMdd_HHmmss");
                        Logger.d(data.toString(), "过期时间:" + expire);
                        // The cache is written before the callback runs, so an isExpire call made
                        // from onSuccess already sees the new token.
                        PreferenceStore.getInstance().encode("oss_response_expire", data);
                        stsTokenCallback.onSuccess(data);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse appResponse) {
                        Logger.d(appResponse.getMsg());
                        stsTokenCallback.onFailure(appResponse.getMsg());
                    }

                    @Override
                    public void OnRequestError(String msg) {
                        Logger.d(msg);
                        stsTokenCallback.onFailure(msg);
                    }
                });
    }

    /**
     * Oss Token 过期了吗(过期时间)
     */
    public static OssTokenDataResponse isExpire() {
        // Returns null when no token has ever been cached.
        if (!PreferenceStore.getInstance().contains("oss_response_expire")) {
            return null;
        }
        OssTokenDataResponse decode = PreferenceStore.getInstance().decodeParcelable("oss_response_expire", OssTokenDataResponse.class);
        Logger.d("cache:%s",decode.toString());
        String expireTime = DateFormatUtils.format(decode.getExpiration(), "yyyyMMdd_HHmmss");
        String nowTime = DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd_HHmmss");
        Logger.d(
                "expire:" + expireTime
                        + "\n"
                        + "当前时间:" + nowTime
                        + "\n"
                        +"时间差:" + (decode.getExpiration() - System.currentTimeMillis())
                        + "\n"
                        +"提前秒:" + TimeUnit.MINUTES.toMillis(15)
        );
        // 15分钟 过期了
        if (decode.getExpiration() - System.currentTimeMillis() < TimeUnit.MINUTES.toMillis(15)) {
            return null;
        }
        // A non-null result is a token still usable for at least fifteen minutes; null means the
        // caller should fetch a fresh one.
        return decode;
    }
}
