/*
 * Hands business code one IAppRequest for HTTP calls: the shared instance returned by
 * OkGoAppRequest.getInstance().
 */
package com.galnotra.android.http;

import com.galnotra.android.base_lib.http.interfaces.IAppRequest;
import com.galnotra.android.http.request.OkGoAppRequest;

public class AppRequestFactory {
    /**
     * 业务层通过该接口提供的方法调用http请求
     *
     * @return IAppRequest
     */
    public static IAppRequest getAppRequest() {
        return OkGoAppRequest.getInstance();
    }
}
