/*
 * Wraps the DokitOkGo HTTP library behind the IAppRequest interface, so callers can send GET,
 * POST, PUT and DELETE requests, upload and download files, and cancel requests. Each request
 * method tags its request, executes it with a HeaderJsonCallback, and routes the outcome through a
 * static forwarder into one of the notify methods. Those methods post work through runOnMainThread
 * and then reduce the response to OnRequestSuccess, OnRequestError or, through handleResultCode, a
 * localized business error. resolveErrorMessage turns transport exceptions and HTTP status codes
 * into user-facing text and logs a diagnostic line. All callers share one lazily created instance
 * and its application context.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PathUtils;
import com.galnotra.android.base_lib.base.BaseApplication;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.http.callback.IAppUploadOrDownloadCallBack;
import com.galnotra.android.base_lib.http.interfaces.IAppRequest;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.okgo.cache.CacheMode;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.callback.FileCallback;
import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.model.TimeoutConfig;
import com.galnotra.android.base_lib.okgo.request.DeleteRequest;
import com.galnotra.android.base_lib.okgo.request.GetRequest;
import com.galnotra.android.base_lib.okgo.request.PostRequest;
import com.galnotra.android.base_lib.okgo.request.PutRequest;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.zhprint.manager.UserManager;

import app.net.headers.HeaderJsonCallback;
import app.provider.ActivityLauncherHolder;
import printer.ActivityStack;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import okhttp3.Headers;

import org.apache.http.conn.ConnectTimeoutException;

import com.talranex.uitils.JsonUtils;

import app.json.GsonHolder;

import log.Logger;

import toast.ToastUtils;
import api.codes.ApiErrorCode;

/**
 * The shared instance is created through a raw type, so every caller shares one object whatever T
 * it expects. T is enforced only where each call site declares its convert and callback types.
 */
public class AppHttpClient<T> implements IAppRequest<T> {

    /**
     * This is read once, when the singleton is constructed, so BaseApplication.application must
     * already be set before the first getInstance call. It supplies every localized string used in
     * error handling.
     */
    public final Context context = BaseApplication.application.getApplicationContext();

    public volatile boolean cancelled = false;

    public Map<String, String> headerMap = new ConcurrentHashMap<>();

    /**
     * Java class initialization of the holder guarantees that the constructor runs exactly once,
     * even when several threads call this at the same time.
     */
    public static AppHttpClient getInstance() {//通过这个入口来启用 客户端
        return AppHttpClient.SingletonHolder.getInstance();//触发静态内部类的实例化
    }

    /**
     * This forwarder and the ones below take the client as an explicit raw-typed argument, so
     * compile-time generic checks are off at these calls. Anonymous callbacks pass
     * AppHttpClient.this to reach the instance methods through one entry point.
     */
    public static void forwardBusinessError(AppHttpClient client, AppResponse response, IAppRequestCallBack callBack) {
        client.handleResultCode(response, callBack);
    }

    public static void forwardProgress(AppHttpClient client, Progress progress, IAppUploadOrDownloadCallBack callBack) {
        client.notifyProgress(progress, callBack);
    }

    public static void forwardUploadSuccess(AppHttpClient client, Response response, IAppUploadOrDownloadCallBack callBack) {
        client.notifyUploadSuccess(response, callBack);
    }

    public static void forwardUploadError(AppHttpClient client, Response response, IAppUploadOrDownloadCallBack callBack) {
        client.notifyUploadError(response, callBack);
    }

    public static void forwardUploadConverted(AppHttpClient client, Response response, AppDataBeanConvert convert,
            IAppUploadOrDownloadCallBack callBack) {
        client.notifyUploadConverted(response, convert, callBack);
    }

    public static String forwardErrorMessage(AppHttpClient client, Response response) {
        return client.resolveErrorMessage(response);
    }

    public static void forwardError(AppHttpClient client, Response response, IAppRequestCallBack callBack) {
        client.notifyError(response, callBack);
    }

    public static void forwardConvertedSuccess(AppHttpClient client, Response response, AppDataBeanConvert convert,
            IAppRequestCallBack callBack) {
        client.notifyConvertedSuccess(response, convert, callBack);
    }

    @Override
    public void cancelAll() {
        // This cancels everything DokitOkGo tracks, including requests tagged with something other
        // than a url.
        DokitOkGo.getInstance().cancelAll();
    }

    @Override
    public void cancelRequest(String url) {
        // Most request methods here tag with the url, so this reaches every pending request sent
        // to that exact url string. postWithTimeout uses a different tag.
        DokitOkGo.getInstance().cancelTag(url);
    }

    @Override
    public void delete(String url, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack) {
        // The parameters travel as a JSON request body, not as query parameters.
        String jsonStr = JsonUtils.toJson(paramsMap);
        DeleteRequest<AppResponse<T>> request = DokitOkGo.<AppResponse<T>>delete(url).tag(url);
        request.upJson(jsonStr).execute(new HeaderJsonCallback<AppResponse<T>>() {
            @Override
            public void onSuccess(Response<AppResponse<T>> result) {
                forwardConvertedSuccess(AppHttpClient.this, result, convert,callBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> result) {
                forwardError(AppHttpClient.this, result, callBack);
            }
        });
    }

    /**
     * The FileCallback receives DokitOkGo's events directly. Nothing here routes them through
     * runOnMainThread or resolveErrorMessage.
     */
    @Override
    public void downloadFile(String url, FileCallback requestCallBack) {
        ((GetRequest)DokitOkGo.get(url).tag(url)).execute(requestCallBack);
    }

    @Override
    public void get(String url, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack) {
        GetRequest<AppResponse<T>> request = DokitOkGo.<AppResponse<T>>get(url).tag(url);
        // Unlike the body-sending methods, GET passes the map through paramsMap rather than
        // serializing it to JSON.
        request.paramsMap(paramsMap).execute(new HeaderJsonCallback<AppResponse<T>>() {
            @Override
            public void onSuccess(Response<AppResponse<T>> result) {
                forwardConvertedSuccess(AppHttpClient.this, result, convert,callBack);

            }

            @Override
            public void onError(Response<AppResponse<T>> result) {
                forwardError(AppHttpClient.this, result, callBack);
            }
        });
    }

    @Override
    public void post(String url, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack) {
        // A null or empty map is passed to JsonUtils as is. The resulting body depends on that
        // helper.
        String jsonStr = JsonUtils.toJson(paramsMap);
        PostRequest<AppResponse<T>> request = DokitOkGo.<AppResponse<T>>post(url).tag(url);
        request.upJson(jsonStr).execute(new HeaderJsonCallback<AppResponse<T>>() {

            @Override
            public void onSuccess(Response<AppResponse<T>> result) {
                forwardConvertedSuccess(AppHttpClient.this, result, convert,callBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> result) {
                forwardError(AppHttpClient.this, result, callBack);
            }

        });
    }

    @Override
    public void post(String url, CacheMode cacheMode, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack) {
        String jsonStr = JsonUtils.toJson(paramsMap);
        PostRequest<AppResponse<T>> request = DokitOkGo.<AppResponse<T>>post(url).tag(url);
        // Both the cache hit and the network result call forwardConvertedSuccess. When the cache
        // mode produces both, the caller gets OnRequestSuccess twice for one call.
        request.cacheMode(cacheMode).upJson(jsonStr).execute(new HeaderJsonCallback<AppResponse<T>>() {
            @Override
            public void onCacheSuccess(Response<AppResponse<T>> result) {
                Logger.d("onCacheSuccess");
                forwardConvertedSuccess(AppHttpClient.this, result, convert,callBack);
            }

            @Override
            public void onSuccess(Response<AppResponse<T>> result) {
                forwardConvertedSuccess(AppHttpClient.this, result, convert,callBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> result) {
                forwardError(AppHttpClient.this, result, callBack);
            }

        });
    }

    @Override
    public void postWithTimeout(String url, Map<String, Object> paramsMap, long timeout, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack) {
        String jsonStr = JsonUtils.toJson(paramsMap);
        // The single timeout value is applied to all three TimeoutConfig slots.
        TimeoutConfig timeoutConfig = new TimeoutConfig(timeout, timeout, timeout);
        // The request is tagged with the TimeoutConfig object, not the url. A cancelRequest(url)
        // call matches by url tag and therefore does not reach this request. cancelAll still does.
        PostRequest<AppResponse<T>> request = DokitOkGo.<AppResponse<T>>post(url).tag(timeoutConfig);//自定义超时时长
        request.upJson(jsonStr).execute(new HeaderJsonCallback<AppResponse<T>>() {
            @Override
            public void onSuccess(Response<AppResponse<T>> result) {
                forwardConvertedSuccess(AppHttpClient.this, result, convert,callBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> result) {
                forwardError(AppHttpClient.this, result, callBack);
            }

        });
    }

    @Override
    public void put(String url, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack) {
        // Same flow as post, with the PUT method: JSON body, url tag, and the converted success
        // path.
        String jsonStr = JsonUtils.toJson(paramsMap);
        PutRequest<AppResponse<T>> request = DokitOkGo.<AppResponse<T>>put(url).tag(url);
        request.upJson(jsonStr).execute(new HeaderJsonCallback<AppResponse<T>>() {
            @Override
            public void onSuccess(Response<AppResponse<T>> result) {
                forwardConvertedSuccess(AppHttpClient.this, result, convert,callBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> result) {
                forwardError(AppHttpClient.this, result, callBack);
            }
        });
    }


    @Override
    public void uploadFile(String url, String filesKey,File uploadFile, IAppUploadOrDownloadCallBack<T> callBack) {
        // This variant has no converter. Success goes through notifyUploadSuccess, which hands
        // response.getData() over unchanged.
        PostRequest<AppResponse<T>> request = DokitOkGo.<AppResponse<T>>post(url).tag(url);
        request.params(filesKey, uploadFile).execute(new HeaderJsonCallback<AppResponse<T>>() {
            @Override
            public void uploadProgress(Progress progress) {
                forwardProgress(AppHttpClient.this, progress,callBack);
            }

            @Override
            public void onSuccess(Response<AppResponse<T>> result) {
                forwardUploadSuccess(AppHttpClient.this, result,callBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> result) {
                forwardUploadError(AppHttpClient.this, result,callBack);
            }

        });
    }

    @Override
    public void uploadFile(String url, String filesKey, File uploadFile, AppDataBeanConvert<T> convert, IAppUploadOrDownloadCallBack<T> callBack) {
        PostRequest<AppResponse<T>> request = DokitOkGo.<AppResponse<T>>post(url).tag(url);
        request.params(filesKey,uploadFile).execute(new HeaderJsonCallback<AppResponse<T>>() {
            @Override
            public void uploadProgress(Progress progress) {
                forwardProgress(AppHttpClient.this, progress, callBack);
            }

            @Override
            public void onSuccess(Response<AppResponse<T>> result) {
                forwardUploadConverted(AppHttpClient.this, result, convert, callBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> result) {
                forwardUploadError(AppHttpClient.this, result, callBack);
            }

        });
    }

    /**
     * Transport failures end up here. The exception and HTTP code are turned into localized text
     * by resolveErrorMessage inside the posted runnable. A null callBack skips even that logging.
     */
    public final void notifyError(final Response<AppResponse<T>> result,  final IAppRequestCallBack<T> callBack) {
        if (callBack != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    String message=resolveErrorMessage(result);
                    callBack.OnRequestError(message);
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: HTTP success, then a non-null body, then the body's isRequestOk
     * flag. A failure at either of the first two checks reports result.message(). A false
     * isRequestOk goes to handleResultCode instead.
     */
    public final void notifyUploadSuccess(final Response<AppResponse<T>> result, final IAppUploadOrDownloadCallBack<T> callBack) {
        if (callBack != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (result.isSuccessful()) {
                        if (result.body() != null) {
                            AppResponse<T> response = result.body();
                            if (response.isRequestOk()) {
                                callBack.OnRequestSuccess(response.getData());
                            } else {
                                forwardBusinessError(AppHttpClient.this, response, callBack);
                            }
                        } else {
                            callBack.OnRequestError(result.message());
                        }
                    } else {
                        callBack.OnRequestError(result.message());
                    }

                }
            });
        }
    }

    /**
     * On a successful response, Map or List data is rebuilt through convert. Any other data type,
     * or a null convert, is passed on as getData() returns it. A business-level failure is
     * delegated to handleResultCode. Transport or empty-body failures report result.message().
     */
    public final void notifyConvertedSuccess(final Response<AppResponse<T>> result, final AppDataBeanConvert<T> convert, final IAppRequestCallBack<T> callBack) {
        if (callBack != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (result.isSuccessful()) {
                        if (result.body() != null) {
                            AppResponse<T> response = result.body();
                            if (response.isRequestOk()) {
                                T data = response.getData();
                                // The Map or List check lets typed data skip the round trip. For
                                // example, a LinkedHashMap payload with a non-null convert is
                                // re-serialized, while a String payload goes out directly.
                                if (data != null && (data instanceof Map || data instanceof List) && convert != null) {
                                    // enableComplexMapKeySerialization makes Gson write maps with
                                    // non-string keys as arrays of key and value pairs rather than
                                    // calling toString on each key. Without it, such keys would
                                    // reach convertData in a different shape.
                                    String jsonStr = GsonHolder.newGsonBuilder().enableComplexMapKeySerialization().create().toJson(data);
                                    callBack.OnRequestSuccess(convert.convertData(jsonStr));
                                } else {
                                    callBack.OnRequestSuccess(response.getData());
                                }
                            } else {
                                forwardBusinessError(AppHttpClient.this, response, callBack);
                            }
                        } else {
                            callBack.OnRequestError(result.message());
                        }
                    } else {
                        callBack.OnRequestError(result.message());
                    }
                }
            });
        }
    }

    /**
     * There is no null check on callBack here. Every caller in this class has already tested it,
     * and the notify paths run this inside the runnable they post. Unknown codes fall to
     * OnRequestFailure, so the caller handles them with the raw AppResponse.
     */
    public final void handleResultCode(AppResponse<T> response,  IAppRequestCallBack<T> callBack) {
        // The order matters. The error callback fires first, then navigation back to home if a
        // user is logged in, and then logout and the toast. Logout runs even when no user was
        // logged in.
        if (response.getCode() == ApiErrorCode.TOKEN_ERROR) {//token过期
            callBack.OnRequestError(context.getString(R.string.str_login_token_error));
            if (UserManager.getInstance(context).isLogin()) {
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                // Home is launched only when the current activity is not already home.
                // FLAG_ACTIVITY_CLEAR_TOP then drops activities above an existing home instance
                // rather than stacking a new one.
                if (!ActivityLauncherHolder.get().instanceofHomeActivity(activity)) {
                    Intent intent = ActivityLauncherHolder.get().initHomeIntent(activity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            }
            UserManager.getInstance(context).logout();
            ToastUtils.show(R.string.str_login_in_first);
        } else if (response.getCode() == ApiErrorCode.SYSTEM_ERROR_ERROR || response.getCode() == ApiErrorCode.HEADER_MISS_LANGUAGE
                || response.getCode() == ApiErrorCode.UPLOAD_ERROR || response.getCode() == ApiErrorCode.PARAM_ERROR) {
            // The resource string carries a ### placeholder that is replaced with the numeric
            // code. Each of the four grouped codes gets the same message, differing only in that
            // number.
            callBack.OnRequestError(context.getString(R.string.str_server_error).replace("###", String.valueOf(response.getCode())));
        } else if (response.getCode() == ApiErrorCode.PW_ERROR) {
            callBack.OnRequestError(context.getString(R.string.str_pw_error));
        } else if (response.getCode() == ApiErrorCode.OLD_PW_ERROR) {
            callBack.OnRequestError(context.getString(R.string.str_old_pw_error));
        } else if (response.getCode() == ApiErrorCode.FREQUENT_REQUEST) {
            callBack.OnRequestError(context.getString(R.string.str_frequent_request));
        } else if (response.getCode() == ApiErrorCode.INCORRECT_CODE) {
            callBack.OnRequestError(context.getString(R.string.str_incorrect_code));
        } else if (response.getCode() == ApiErrorCode.FREQUENT_EMAIL_REQUEST) {
            callBack.OnRequestError(context.getString(R.string.str_frequent_email_request));
        } else if (response.getCode() == ApiErrorCode.FILE_SIZE_ERROR) {//文件大小超出最大限制
            callBack.OnRequestError(context.getString(R.string.str_file_size_error));
        } else if (response.getCode() == ApiErrorCode.TIMESTAMP_TIMEOUT_ERROR) {
            callBack.OnRequestError(context.getString(R.string.str_timestamp_error_tips_message));
            // Besides the error callback, a timestamp failure opens a dialog through UserManager,
            // using ContextUtils' context rather than the client's stored one.
            UserManager.getInstance(ContextUtils.getContext()).signTimeoutDialog();
        } else {
            // This is the only branch that calls OnRequestFailure rather than OnRequestError. It
            // passes the whole response so the caller can read its code and data.
            callBack.OnRequestFailure(response);
        }
    }

    /**
     * This mirrors notifyConvertedSuccess for upload callbacks. It uses the same four-step check
     * and the same Gson round trip for Map or List data, while business errors are routed through
     * forwardBusinessError.
     */
    public final void notifyUploadConverted(final Response<AppResponse<T>> result,  final AppDataBeanConvert<T> convert,final IAppUploadOrDownloadCallBack<T> callBack) {
        if (callBack != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (result.isSuccessful()) {
                        if (result.body() != null) {
                            AppResponse<T> response = result.body();
                            if (response.isRequestOk()) {
                                T data = response.getData();
                                if (data != null && (data instanceof Map || data instanceof List) && convert != null) {
                                    String jsonStr = GsonHolder.newGsonBuilder().enableComplexMapKeySerialization().create().toJson(data);
                                    callBack.OnRequestSuccess(convert.convertData(jsonStr));
                                } else {
                                    callBack.OnRequestSuccess(response.getData());
                                }
                            } else {
                                forwardBusinessError(AppHttpClient.this, response, callBack);
                            }
                        } else {
                            callBack.OnRequestError(result.message());
                        }
                    } else {
                        callBack.OnRequestError(result.message());
                    }
                }
            });
        }
    }

    public final void notifyProgress(final Progress progress,final IAppUploadOrDownloadCallBack<T> callBack) {
        if (callBack != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callBack.OnProgress(progress);
                }
            });
        }
    }

    /**
     * Every notify method depends on this. It posts the runnable to DokitOkGo's delivery, so
     * callbacks run on that handler's thread instead of the network thread.
     */
    public void runOnMainThread(Runnable runnable) {
        DokitOkGo.getInstance().getDelivery().post(runnable);
    }

    /**
     * Upload failures report the raw result.message(). Unlike notifyError, they do not go through
     * resolveErrorMessage, so no localized network text is produced and nothing is logged.
     */
    public final void notifyUploadError(final Response<AppResponse<T>> result,  final IAppUploadOrDownloadCallBack<T> callBack) {
        if (callBack != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callBack.OnRequestError(result.message());
                }
            });
        }
    }

    /**
     * Only the failure path calls callBack. On success the file is written and logged, but no
     * callback is made. The write runs on a background thread.
     */
    public final void saveDownloadedFile(final Response<AppResponse<T>> result, final String destFileDir, final String destFileName,final  IAppUploadOrDownloadCallBack<T> callBack) {
        // If callBack is null, the thread is never started, so the file is not written either.
        if (callBack != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.d("response.code():" + result.code());
                    if (result.isSuccessful()) {
                        Headers headers = result.getRawResponse().headers();
                        Logger.d("ContentDisposition:" + headers.get("Content-Disposition") + "\n" +
                                "Content_Type:" + headers.get("Content-Type") + "\n" +
                                "Content_Length:" + headers.get("Content-Length") + "\n" +
                                "date:" + headers.get("Date") + "\n" +
                                "message:" + result.message() + "\n");
                        File destFile = PathUtils.writeResponseToFile(result.getRawResponse(), destFileDir, destFileName);
                        Logger.d("file:" + destFile.getAbsolutePath());
                    } else {
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.OnRequestError(result.message());
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * This always returns a localized string and logs one diagnostic line through Logger.e. The
     * caller only sees the user-facing text.
     */
    public final String resolveErrorMessage(Response<AppResponse<T>> result) {
        String errorMessage;
        String logMessage;
        errorMessage=context.getString(R.string.xb_NetworkAnomaly);
        // The exception checks are ordered so that subclasses come first. ConnectException extends
        // SocketException, so swapping them would show every refused connection as a generic
        // network error. IOException comes last because SSLException and UnknownHostException are
        // both IOExceptions.
        if (result.getException() != null && result.getException() instanceof ConnectException) {
            errorMessage = context.getString(R.string.xb_FailToConnect);
            logMessage = "ConnectException 网络未打开";
        } else if (result.getException() != null && result.getException() instanceof SocketException) {
            errorMessage = context.getString(R.string.xb_NetworkError);
            logMessage = "SocketException TCP 连接被服务器异常结束";
        } else if (result.getException() != null && result.getException() instanceof ConnectTimeoutException) {
            errorMessage = context.getString(R.string.xb_NetworkTimedOut);
            logMessage = "ConnectTimeoutException 连接超时 设备与服务器的网络路径中存在比较拥堵、负载比较重的节点";
        } else if (result.getException() != null && result.getException() instanceof SSLException) {
            errorMessage = context.getString(R.string.xb_NetworkError);
            logMessage = "SSLException 在网络数据传输期间，TCP 连接被服务器异常结束";
        } else if (result.getException() != null && result.getException() instanceof SocketTimeoutException) {
            errorMessage = context.getString(R.string.xb_NetworkTimedOut);
            logMessage = "SocketTimeoutException 执行 SSL/TLS 数据读操作超时 表示连接超时，可能是因为网络阻断或服务器响应时间过长 可能是因为域名被GFW阻断";
        } else if (result.getException() != null && result.getException() instanceof UnknownHostException) {
            errorMessage = context.getString(R.string.xb_NetworkError1);
            logMessage = "UnknownHostException 网络断开；\nDNS 服务器意外挂掉；\nDNS 服务器故障 表示DNS解析失败，可能是因为域名被GFW阻断";
        } else if (result.getException() != null && result.getException() instanceof IOException) {
            errorMessage = context.getString(R.string.xb_NetworkError1);
            logMessage = "IOException 网络断开；\n服务器没启动或者端口没打开；\n";
        } else if (result.code() >= 300 && result.code() < 400) {//http 重定向相关错误
            errorMessage = context.getString(R.string.xb_NetworkError1);
            logMessage = result.message();
        } else if (result.code() >= 400 && result.code() < 500) { //http 状态码错误  400表示请求的方式错误 ，401未认证 ，403禁止访问，404未找到
            errorMessage = context.getString(R.string.xb_NetworkError1);
            // The parentheses force numeric addition before concatenation. A 404 with message "Not
            // Found" logs "Not Found9404" rather than "Not Found9000404".
            logMessage = result.message() + (9000 + result.code());
        } else {
            errorMessage = context.getString(R.string.xb_NetworkError1);
            // Any other case lands here, including a non-IO exception on a 200 response. For
            // example, a 500 "Internal Server Error" logs "Internal Server Error10500", and a 200
            // logs the message with 10200.
            logMessage = result.message() + (10000 + result.code());
        }
        Logger.e(logMessage);
        return errorMessage;
    }


    public static class SingletonHolder {
        /**
         * The holder is loaded, and INSTANCE constructed, only when getInstance first touches this
         * class.
         */
        public static final AppHttpClient INSTANCE = new AppHttpClient();

        public static AppHttpClient getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    @Override
    public void get(String url, final CacheMode cacheMode, Map<String, Object> paramsMap, final AppDataBeanConvert<T> convert, final IAppRequestCallBack<T> callBack) {
        GetRequest<AppResponse<T>> request = DokitOkGo.<AppResponse<T>>get(url).tag(url);
        // The cache mode is applied before the parameters. Both the cached result and the network
        // result feed the same converted-success path.
        request.cacheMode(cacheMode).paramsMap(paramsMap).execute(new HeaderJsonCallback<AppResponse<T>>() {

            @Override
            public void onCacheSuccess(Response<AppResponse<T>> result) {
                Logger.d("onCacheSuccess");
                forwardConvertedSuccess(AppHttpClient.this, result, convert,callBack);
            }

            @Override
            public void onSuccess(Response<AppResponse<T>> result) {
                forwardConvertedSuccess(AppHttpClient.this, result, convert,callBack);
            }

            @Override
            public void onError(Response<AppResponse<T>> result) {
                forwardError(AppHttpClient.this, result, callBack);
            }
        });
    }
}
