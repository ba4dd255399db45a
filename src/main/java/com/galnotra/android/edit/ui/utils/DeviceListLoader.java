/*
 * Downloads the supported-printer configuration list, caches it through DeviceConfigManager and
 * posts a RefreshDevicesInfoEvent. A progress dialog is shown only for manual loads that have an
 * activity. Whenever an activity is given, each outcome ends by showing a success message or
 * dismissing the dialog. On a network error with nothing cached yet, the list bundled in the
 * assets is stored under key_cache_device_json. A non-200 code or malformed JSON is only logged or
 * toasted, and the cache is not written.
 */
package com.galnotra.android.edit.ui.utils;

import com.talranex.data.event.RefreshDevicesInfoEvent;
import com.talranex.data.print.PrinterData;
import com.talranex.resources.R;
import com.talranex.uitils.AssetUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.request.GetRequest;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.galnotra.android.zhprint.app.BaseActivity;

import app.api.ApiUrls;
import app.build3.AppBuildProvider;
import app.json.GsonHolder;
import log.Logger;
import app.net.headers.HeaderJsonCallback;
import toast.ToastUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.greenrobot.eventbus.EventBus;

public class DeviceListLoader {

    /**
     * Created lazily and only once; it is volatile so the double-checked lock below hands other
     * threads a fully built object.
     */
    public static volatile DeviceListLoader instance;

    public static DeviceListLoader getInstance() {
        // The outer check avoids locking after the first call; the inner check stops two racing
        // threads from each creating an instance.
        if (instance == null) {
            synchronized (DeviceListLoader.class) {
                if (instance == null) {
                    instance = new DeviceListLoader();
                }
            }
        }
        return instance;
    }

    /**
     * context may be null, and every use of it is guarded. isManual only decides whether the
     * progress dialog is shown.
     */
    public void loadDevicesForNet(final BaseActivity context, final boolean isManual) {
        Logger.d("开始拉取机型配置表:  mContext =! null:%b  isManual:%b", context != null, isManual);
        if (context != null && isManual) {
            context.showMessageDialog();
        }
        // The same URL string is used as the request tag.
        String url = ApiUrls.SUPPORT_DEVICES;
        ((GetRequest) ((GetRequest) DokitOkGo.get(url)
                .tag(url))
                .paramsMap(null))
                .execute(new HeaderJsonCallback<String>() {

                    @Override
                    public void onError(Response<String> response) {
                        Logger.d(response.message());
                        // The dialog is dismissed here and on each success path that shows no
                        // success message.
                        if (context != null) {
                            context.dismissMessageDialog();
                        }
                        // Fall back to the bundled device list when nothing has been cached yet
                        if (!PreferenceStore.getInstance().contains("key_cache_device_time") && !PreferenceStore.getInstance()
                                .contains("key_cache_device_json")) {
                            // The fallback runs only when neither the time key nor the JSON key
                            // exists, and only the JSON key is written, so the time key stays
                            // absent afterwards.
                            String listConfig = AssetUtils.getStringFromAssert(ContextUtils.getContext(), AppBuildProvider.get().getLocalDevicesListConfigPath());
                            PreferenceStore.getInstance().put("key_cache_device_json", listConfig);
                        }
                        // This toast is shown on every error, whether or not the fallback ran.
                        ToastUtils.show(R.string.xb_NetworkError);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            final String responseData = response.body();
                            // The body reaches Gson only when UrlUtils.isJSONNew accepts it;
                            // otherwise it is logged as is.
                            boolean isCorrectJson = UrlUtils.isJSONNew(responseData);
                            if (isCorrectJson) {
                                // The anonymous TypeToken keeps the full generic type
                                // AppResponse<List<PrinterData>> at runtime, which a plain class
                                // literal would lose to erasure.
                                AppResponse<List<PrinterData>> dto = GsonHolder.getSingletonGson().fromJson(responseData,
                                        new TypeToken<AppResponse<List<PrinterData>>>() {
                                        }.getType());
                                // Only code 200 counts as success. The list is written to the
                                // cache before the refresh event is posted, so the cache already
                                // holds the new list when the event goes out.
                                if (dto != null && dto.getCode() == 200) {
                                    for (PrinterData config : dto.getData()) {
                                    }
                                    DeviceConfigManager.getInstance().writeCacheJson(dto.getData());
                                    if (context != null) {
                                        context.showSuccessMessageDialog(ContextUtils.getString(R.string.str_cloud_config_success));
                                    }
                                    EventBus.getDefault().post(new RefreshDevicesInfoEvent());
                                } else {
                                    if (context != null) {
                                        context.dismissMessageDialog();
                                    }
                                    if (dto != null) {
                                        long code = dto.getCode();
                                        String message = dto.getMsg();
                                        // Example: code 500 with msg "x" shows the fail string
                                        // followed by "(500):x".
                                        ToastUtils.show(ContextUtils.getString(R.string.str_fail) + "(" + code + "):" + message);
                                        Logger.e("拉取机型配置表失败:  code:%d  msg:%s", code, message);
                                    } else {
                                        Logger.e("dto ==null");
                                    }
                                }
                            } else {
                                if (context != null) {
                                    context.dismissMessageDialog();
                                }
                                Logger.e("JSON格式不正确:" + responseData);
                            }
                        } else {
                            if (context != null) {
                                context.dismissMessageDialog();
                            }
                            // The checks go from specific to general. UnknownHostException,
                            // ConnectTimeoutException, SocketException and SSLException are all
                            // IOException subclasses, so the IOException branch has to come after
                            // them or it would catch them first.
                            if (response.getException() instanceof UnknownHostException) {
                                Logger.e("UnknownHostException 网络断开");
                            } else if (response.getException() instanceof ConnectTimeoutException) {
                                Logger.e("ConnectTimeoutException 连接超时");
                            } else if (response.getException() instanceof SocketException) {
                                Logger.e("SocketException 数据读取超时");
                            } else if (response.getException() instanceof SSLException) {
                                Logger.e("SSLException SSL握手超时");
                            } else if (response.getException() instanceof InterruptedException) {
                                Logger.e("InterruptedException 客户端在发送请求或者接收请求 连接已经被终止");
                            } else if (response.getException() instanceof IOException) {
                                Logger.e("IOException 客户端请求被终止/取消");

                            } else {
                                // Reached when the body is null or the response is not successful.
                                // It calls getLocalizedMessage on getException() only when an
                                // exception is present.
                                Logger.e("请求失败", response.code(), response.getException() != null ? response.getException().getLocalizedMessage() : null);
                            }
                        }
                    }

                });
    }
}
