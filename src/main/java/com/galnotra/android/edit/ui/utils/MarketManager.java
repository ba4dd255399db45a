/*
 * Keeps the market link both in memory and in PreferenceStore under "market_url". loadMarketUrl
 * fetches the link asynchronously and stores it through setMarketUrl only on success. Errors and
 * failures just log a warning and leave the old value. getMarketUrl reads the preference only
 * while the in-memory value is blank, so until a load succeeds it returns whatever was saved
 * earlier.
 */
package com.galnotra.android.edit.ui.utils;

import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import app.api.ApiUrls;
import http.AppHttp;
import log.Logger;

import org.apache.commons.lang3.StringUtils;

public class MarketManager {
    /**
     * JVM class initialization creates INSTANCE once, on first access to InstanceHolder.
     */
    public static class InstanceHolder {
        public static final MarketManager INSTANCE = new MarketManager();

        public static MarketManager getInstance() {
            return INSTANCE;
        }
    }

    public MarketManager() {
    }

    public static MarketManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public String MarketUrl = "";
    public final String TAG = getClass().getSimpleName();

    public String getMarketUrl() {
        // Blank covers empty and whitespace-only text. If the stored value is also blank, the
        // preference is read again on every call.
        if(StringUtils.isBlank(MarketUrl)){
            MarketUrl = PreferenceStore.getInstance().getString("market_url");
        }
        return MarketUrl;
    }

    public void loadMarketUrl() {
        AppHttp.getAppRequest().get(ApiUrls.GET_GET_SHOPPINGMallLink, null, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {

            @Override
            public void OnRequestError(String msg) {
                Logger.w(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse result) {
                Logger.w(result.getMsg());
            }

            @Override
            public void OnRequestSuccess(String data) {
                Logger.d(TAG + " " + "动态商城连接 = " + data);
                setMarketUrl(data);
            }
        });
    }

    /**
     * Whatever is passed, blank or not, replaces both the in-memory copy and the saved preference.
     */
    public void setMarketUrl(String MarketUrl) {
        this.MarketUrl = MarketUrl;
        PreferenceStore.getInstance().put("market_url", this.MarketUrl);
    }
}
