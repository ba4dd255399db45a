package com.galnotra.android.base_lib.http.interfaces;

import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.http.callback.IAppUploadOrDownloadCallBack;
import com.galnotra.android.base_lib.okgo.cache.CacheMode;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.callback.FileCallback;

import java.io.File;
import java.util.Map;

/**
 * The app's HTTP requests, through which business code talks to the server.
 */
public interface IAppRequest<T> {
    void get(String url, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack);

    void get(String url, CacheMode cacheMode, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack);

    void post(String url, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack);

    void post(String url, CacheMode cacheMode, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack);

    void postWithTimeout(String url, Map<String, Object> paramsMap, long timeout, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack);

    void put(String url, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack);

    void delete(String url, Map<String, Object> paramsMap, AppDataBeanConvert<T> convert, IAppRequestCallBack<T> callBack);

    void uploadFile(String url, String filesKey, File uploadFile, IAppUploadOrDownloadCallBack<T> callBack);

    void uploadFile(String url, String filesKey, File uploadFile, AppDataBeanConvert<T> convert, IAppUploadOrDownloadCallBack<T> callBack);

    void downloadFile(String url, FileCallback callBack);

    void cancelRequest(String url);

    void cancelAll();
}
