/*
 * Implements the app's request interface on top of DokitOkGo: get sends the parameter map as query
 * parameters, while post, put and delete send it as a JSON body, each through an AppJsonCallback
 * that adds the common headers. Results funnel into the handle* methods, which post their work
 * through runOnUiThread and then unwrap the AppResponse envelope. A transport failure or empty
 * body yields OnRequestError with the response message, a non-ok envelope goes to
 * handNormalErrorCode, and an ok one delivers its data, optionally reparsed by an
 * AppDataBeanConvert. One shared instance is reached through getInstance, and most requests are
 * tagged with their url for cancelRequest.
 */
package com.galnotra.android.http.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.alsarel.printer.R;
import com.galnotra.android.constant.HttpCode;
import com.galnotra.android.base_lib.gson.factory.GsonFactory;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.http.callback.IAppUploadOrDownloadCallBack;
import com.galnotra.android.base_lib.http.interfaces.IAppRequest;
import log.Logger;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.okgo.cache.CacheMode;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.callback.FileCallback;
import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.model.TimeoutConfig;
import com.galnotra.android.base_lib.okgo.request.GetRequest;
import com.galnotra.android.base_lib.okgo.request.PostRequest;
import com.galnotra.android.base_lib.okgo.request.base.BodyRequest;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.manager.AppActivityManager;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.talranex.uitils.FileUtils;
import com.galnotra.android.base_lib.util.GsonUtils;
import com.galnotra.android.http.callback.AppJsonCallback;
import com.galnotra.android.base_lib.base.BaseApplication;
import com.galnotra.android.zhprint.home.HomeActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * describe: OKGO网络请求框架的封装
 */
public class OkGoAppRequest<T> implements IAppRequest<T> {

    /**
     * Holder idiom: INSTANCE is created when this nested class is first touched, which happens on
     * the first getInstance call, and the JVM's class initialisation makes that creation happen
     * once.
     */
    public static class SingletonHolder {
        private static final OkGoAppRequest INSTANCE = new OkGoAppRequest<>();

        private SingletonHolder() {
        }
    }

    /**
     * Returns a raw-typed instance shared by every caller whatever T they need, so the same object
     * serves all response types.
     */
    public static OkGoAppRequest getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Read when the singleton is constructed, so BaseApplication.application must already be set
     * before the first getInstance; it is used to look up the error strings in
     * handNormalErrorCode.
     */
    private final Context mContext = BaseApplication.application.getApplicationContext();

    @Override
    public void get(String url, Map<String, Object> requestMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        ((GetRequest) DokitOkGo.get(url).tag(url).paramsMap(requestMap)).execute(new AppJsonCallback<AppResponse<T>>() {

            @Override
            public void onSuccess(Response<AppResponse<T>> response) {
                handleNormalSuccessCallBack(response, convert, requestCallBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> response) {
                handleNormalErrorCallBack(response, requestCallBack);
            }
        });
    }

    @Override
    public void post(String url, Map<String, Object> requestMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        // The whole map is serialised into one JSON body rather than sent as form fields.
        String json = GsonUtils.toJson(requestMap);
        ((PostRequest) DokitOkGo.post(url).tag(url).upJson(json)).execute(new AppJsonCallback<AppResponse<T>>() {

            @Override
            public void onSuccess(Response<AppResponse<T>> response) {
                handleNormalSuccessCallBack(response, convert, requestCallBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> response) {
                handleNormalErrorCallBack(response, requestCallBack);
            }


        });
    }

    /**
     * One timeout value fills all three TimeoutConfig slots; unlike the other calls here, this
     * request is not tagged with its url.
     */
    @Override
    public void postWithTimeout(String url, Map<String, Object> requestMap, long timeout, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        // The tag carries the timeouts, as in AppHttpClient.
        execute((BodyRequest) DokitOkGo.post(url).tag(new TimeoutConfig(timeout, timeout, timeout)), requestMap, convert, requestCallBack);
    }

    @Override
    public void put(String url, Map<String, Object> requestMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        // put and delete both reuse execute, so even a delete carries the map as a JSON body
        // instead of query parameters.
        execute((BodyRequest) DokitOkGo.put(url).tag(url), requestMap, convert, requestCallBack);
    }

    @Override
    public void delete(String url, Map<String, Object> requestMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        execute((BodyRequest) DokitOkGo.delete(url).tag(url), requestMap, convert, requestCallBack);
    }

    /** Sends the map as a JSON body, like post. */
    private void execute(BodyRequest request, Map<String, Object> requestMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        request.upJson(GsonUtils.toJson(requestMap)).execute(new AppJsonCallback<AppResponse<T>>() {
            @Override
            public void onSuccess(Response<AppResponse<T>> response) {
                handleNormalSuccessCallBack(response, convert, requestCallBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> response) {
                handleNormalErrorCallBack(response, requestCallBack);
            }
        });
    }

    @Override
    public void get(String url, CacheMode cacheMode, Map<String, Object> requestMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        ((GetRequest) DokitOkGo.get(url).tag(url).cacheMode(cacheMode).paramsMap(requestMap)).execute(new AppJsonCallback<AppResponse<T>>() {

            @Override
            public void onSuccess(Response<AppResponse<T>> response) {
                handleNormalSuccessCallBack(response, convert, requestCallBack);
            }

            @Override
            public void onCacheSuccess(Response<AppResponse<T>> response) {
                Logger.d("onCacheSuccess");
                handleNormalSuccessCallBack(response, convert, requestCallBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> response) {
                handleNormalErrorCallBack(response, requestCallBack);
            }


        });
    }

    @Override
    public void post(String url, CacheMode cacheMode, Map<String, Object> requestMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        String json = GsonUtils.toJson(requestMap);
        ((PostRequest) DokitOkGo.post(url).tag(url).cacheMode(cacheMode).upJson(json)).execute(new AppJsonCallback<AppResponse<T>>() {

            @Override
            public void onSuccess(Response<AppResponse<T>> response) {
                handleNormalSuccessCallBack(response, convert, requestCallBack);
            }

            @Override
            public void onCacheSuccess(Response<AppResponse<T>> response) {
                Logger.d("onCacheSuccess");
                handleNormalSuccessCallBack(response, convert, requestCallBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> response) {
                handleNormalErrorCallBack(response, requestCallBack);
            }

        });
    }

    @Override
    public void uploadFile(String url, String fileKeyName, File file, IAppUploadOrDownloadCallBack<T> requestCallBack) {
        ((PostRequest) DokitOkGo.post(url).tag(url).params(fileKeyName, file)).execute(new AppJsonCallback<AppResponse<T>>() {

            @Override
            public void onSuccess(Response<AppResponse<T>> response) {
                handleUploadSuccessCallBack(response, requestCallBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> response) {
                handleUploadErrorCallBack(response, requestCallBack);
            }

            @Override
            public void uploadProgress(Progress progress) {
                handleUploadProgressCallBack(progress, requestCallBack);
            }


        });
    }

    @Override
    public void uploadFile(String url, String fileKeyName, File file, AppDataBeanConvert<T> convert, IAppUploadOrDownloadCallBack<T> requestCallBack) {
        ((PostRequest) DokitOkGo.post(url).tag(url).params(fileKeyName, file)).execute(new AppJsonCallback<AppResponse<T>>() {

            @Override
            public void onSuccess(Response<AppResponse<T>> response) {
                handleUploadSuccessCallBack(response, convert, requestCallBack);
            }


            @Override
            public void onError(Response<AppResponse<T>> response) {
                handleUploadErrorCallBack(response, requestCallBack);
            }

            @Override
            public void uploadProgress(Progress progress) {
                handleUploadProgressCallBack(progress, requestCallBack);
            }


        });
    }

    @Override
    public void downloadFile(String url, FileCallback requestCallBack) {
        ((GetRequest) DokitOkGo.get(url).tag(url)).execute(requestCallBack);
    }


    @Override
    public void cancelAll() {
        // Cancels every request in the shared DokitOkGo client, not only those started through
        // this class.
        DokitOkGo.getInstance().cancelAll();
    }

    @Override
    public void cancelRequest(String tag) {
        // Most calls here use their url as tag, so passing that url cancels them.
        DokitOkGo.getInstance().cancelTag(tag);
    }

    /**
     * Skips all work when requestCallBack is null. Otherwise, inside the posted runnable, it
     * checks the HTTP result first, then the presence of a body, then the envelope's own ok flag,
     * so each failure level reports differently.
     */
    private void handleNormalSuccessCallBack(Response<AppResponse<T>> response, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> requestCallBack) {
        if (requestCallBack != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            AppResponse<T> data = response.body();
                            if (data.isRequestOk()) {
                                Object json = data.getData();
                                // Conversion only happens for a non-null Map or List payload with
                                // a convert supplied; the generic JSON parse leaves nested objects
                                // as maps or lists, so they are written back to JSON for convert
                                // to parse into T.
                                if (null != json && (json instanceof Map || json instanceof List) && convert != null) {
                                    // enableComplexMapKeySerialization makes Gson write maps with
                                    // non-string keys as arrays of key/value pairs instead of
                                    // using each key's toString.
                                    Gson gson = GsonFactory.newGsonBuilder().enableComplexMapKeySerialization().create();
                                    String dataJson = gson.toJson(json);
                                    T returnData = convert.convertData(dataJson);
                                    requestCallBack.OnRequestSuccess(returnData);
                                } else {
                                    // Scalars, strings, or any payload when convert is null are
                                    // passed through unchanged.
                                    requestCallBack.OnRequestSuccess(data.getData());
                                }
                            } else {
                                // The HTTP call succeeded but the envelope carries a business
                                // error code, which is mapped to a message or a failure callback.
                                handNormalErrorCode(data, requestCallBack);
                            }
                        } else {
                            requestCallBack.OnRequestError(response.message());
                        }
                    } else {
                        //请求错误
                        requestCallBack.OnRequestError(response.message());
                    }
                }
            });

        }
    }

    /**
     * Network or parse failures carry only the response message to the caller; no envelope is
     * inspected.
     */
    private void handleNormalErrorCallBack(Response<AppResponse<T>> response, IAppRequestCallBack<T> requestCallBack) {
        if (requestCallBack != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestCallBack.OnRequestError(response.message());
                }
            });

        }
    }


    /**
     * Mirrors handleNormalSuccessCallBack for uploads; the upload callback is accepted by
     * handNormalErrorCode as a request callback, so error codes map the same way.
     */
    private void handleUploadSuccessCallBack(Response<AppResponse<T>> response, AppDataBeanConvert<T> convert, IAppUploadOrDownloadCallBack<T> requestCallBack) {
        if (requestCallBack != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            AppResponse<T> data = response.body();
                            if (data.isRequestOk()) {
                                Object json = data.getData();
                                if (null != json && (json instanceof Map || json instanceof List) && convert != null) {
                                    Gson gson = GsonFactory.newGsonBuilder().enableComplexMapKeySerialization().create();
                                    String dataJson = gson.toJson(json);
                                    T returnData = convert.convertData(dataJson);
                                    requestCallBack.OnRequestSuccess(returnData);
                                } else {
                                    requestCallBack.OnRequestSuccess(data.getData());
                                }
                            } else {
                                handNormalErrorCode(data, requestCallBack);
                            }
                        } else {
                            requestCallBack.OnRequestError(response.message());
                        }
                    } else {
                        //请求错误
                        requestCallBack.OnRequestError(response.message());
                    }

                }
            });

        }
    }

    /**
     * On a successful response it logs the headers and writes the raw body to
     * destFileDir/destFileName through FileUtils, reporting nothing to requestCallBack; only a
     * failed response reaches OnRequestError.
     */
    private void handleDownloadSuccessCallBack(Response<AppResponse<T>> response,
                                               String destFileDir, String destFileName, IAppUploadOrDownloadCallBack<T> requestCallBack) {
        if (requestCallBack != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("response.code():" + response.code());
                    if (response.isSuccessful()) {
                        Headers headers = response.getRawResponse().headers();
                        Logger.d("ContentDisposition:" + headers.get("Content-Disposition") + "\nContent_Type:" + headers.get("Content-Type") + "\nContent_Length:" + headers.get("Content-Length") + "\ndate:" + headers.get("Date") + "\nmessage:" + response.message() + "\n");
                        File file = FileUtils.writeResponseToFile(response.getRawResponse(), destFileDir, destFileName);
                        Logger.d("file:" + file.getAbsolutePath());
                    } else {
                        requestCallBack.OnRequestError(response.message());
                    }

                }
            });

        }
    }

    /**
     * Upload result without a converter: an ok envelope's data goes straight to OnRequestSuccess,
     * with no Map or List reparse.
     */
    private void handleUploadSuccessCallBack(Response<AppResponse<T>> response, IAppUploadOrDownloadCallBack<T> requestCallBack) {
        if (requestCallBack != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            AppResponse<T> data = response.body();
                            if (data.isRequestOk()) {
                                requestCallBack.OnRequestSuccess(data.getData());
                            } else {
                                handNormalErrorCode(data, requestCallBack);
                            }
                        } else {
                            requestCallBack.OnRequestError(response.message());
                        }
                    } else {
                        //请求错误
                        requestCallBack.OnRequestError(response.message());
                    }
                }
            });

        }
    }

    /**
     * Upload failures are reported only as the response message.
     */
    private void handleUploadErrorCallBack(Response<AppResponse<T>> response, IAppUploadOrDownloadCallBack<T> requestCallBack) {
        if (requestCallBack != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestCallBack.OnRequestError(response.message());
                }
            });

        }
    }

    /**
     * Each progress update is posted separately, so the caller receives them in delivery order.
     */
    private void handleUploadProgressCallBack(Progress progress, IAppUploadOrDownloadCallBack<T> requestCallBack) {
        if (requestCallBack != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestCallBack.OnProgress(progress);
                }
            });

        }
    }


    /**
     * Translates an envelope error code into a localized message. For the server-error group, each
     * "###" in the string is replaced by the numeric status, so the user sees the actual code.
     * Codes not listed fall through to OnRequestFailure.
     */
    private void handNormalErrorCode(AppResponse<T> data, IAppRequestCallBack<T> requestCallBack) {
        int status = data.getCode();
        if (status == HttpCode.TOKEN_ERROR) {
            // token过期
            requestCallBack.OnRequestError(mContext.getString(R.string.str_login_token_error));
            // After reporting the expired token, the user is sent back to HomeActivity unless
            // already on it; FLAG_ACTIVITY_CLEAR_TOP drops the activities stacked above an
            // existing HomeActivity.
            Activity activity = AppActivityManager.getInstance().getCurrentActivity();
            if (!(activity instanceof HomeActivity)) {
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
            // Logout runs after the error callback and navigation, so the caller sees the message
            // before the session is cleared.
            UserManager.getInstance(mContext).logout();
        } else if (status == HttpCode.SYSTEM_ERROR_ERROR ||
                status == HttpCode.HEADER_MISS_LANGUAGE ||
                status == HttpCode.UPLOAD_ERROR ||
                status == HttpCode.PARAM_ERROR) {
            // 服务代码异常
            requestCallBack.OnRequestError(mContext.getString(R.string.str_server_error).replace("###", String.valueOf(status)));
        } else if (status == HttpCode.PW_ERROR) {
            // 登录密码错误
            requestCallBack.OnRequestError(mContext.getString(R.string.str_pw_error));
        } else if (status == HttpCode.OLD_PW_ERROR) {
            // 旧密码错误
            requestCallBack.OnRequestError(mContext.getString(R.string.str_old_pw_error));
        } else if (status == HttpCode.FREQUENT_REQUEST) {
            // 请求频繁
            requestCallBack.OnRequestError(mContext.getString(R.string.str_frequent_request));
        } else if (status == HttpCode.INCORRECT_CODE) {
            // 验证码错误
            requestCallBack.OnRequestError(mContext.getString(R.string.str_incorrect_code));
        } else if (status == HttpCode.FREQUENT_EMAIL_REQUEST) {
            // 邮箱验证码频繁请求
            requestCallBack.OnRequestError(mContext.getString(R.string.str_frequent_email_request));
        } else if (status == HttpCode.FILE_SIZE_ERROR) {
            // 文件大小错误
            requestCallBack.OnRequestError(mContext.getString(R.string.str_file_size_error));
        }else if(status == HttpCode.TIMESTAMP_TIMEOUT_ERROR){
            // Unlike the token case, this keeps the user signed in and does not navigate; it only
            // shows the tip and opens UserManager's timeout dialog.
            requestCallBack.OnRequestError(mContext.getString(R.string.str_timestamp_error_tips_message));
            UserManager.getInstance(AppContextUtil.getContext()).signTimeoutDialog();
        } else {
            // Any other code hands the whole envelope to OnRequestFailure, so the caller can read
            // the code and message itself.
            requestCallBack.OnRequestFailure(data);
        }
    }

    /**
     * Every handler above posts through DokitOkGo's delivery rather than calling back inline, so
     * all callbacks of this class reach the caller through that one channel.
     */
    public void runOnUiThread(Runnable run) {
        DokitOkGo.getInstance().getDelivery().post(run);
    }


}
