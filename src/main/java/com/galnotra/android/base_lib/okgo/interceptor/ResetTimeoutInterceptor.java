/*
 * Interceptor that picks the connect, read and write timeouts for each request before passing it
 * down the OkHttp chain. A TimeoutConfig tag on the request wins, in milliseconds. Otherwise a GET
 * to the font download path gets 60/300/300 seconds, and a POST to the AIGC picture path gets
 * 60/120/120 seconds. Any other request keeps the chain's existing timeouts.
 */
package com.galnotra.android.base_lib.okgo.interceptor;

import com.galnotra.android.base_lib.okgo.model.HttpMethod;
import com.galnotra.android.base_lib.okgo.model.TimeoutConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import log.Logger;

public class ResetTimeoutInterceptor implements Interceptor {

    //下载字体接口超时时间(秒)
    public static final long DOWNLOAD_CONNECT_SECONDS = 60;
    public static final long DOWNLOAD_READ_SECONDS = 300;
    public static final long DOWNLOAD_WRITE_SECONDS = 300;
    /**
     * Matched against the whole encoded path, so a prefix, a suffix or an extra segment does not
     * match.
     */
    private static final String downloadFontPath="/api/fontVip/download";

    // AIGC生成图片接口超时时间(秒)
    public static final long AIGC_CONNECT_SECONDS = 60;
    public static final long AIGC_READ_SECONDS = 120;
    public static final long AIGC_WRITE_SECONDS = 120;
    public static final String AIGC_GENERATE_PICTURE = "/api/newAigc/generatePicture";


    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();

        // 优先使用 Tag 中的超时配置
        Object tag = request.tag();
        // request.tag() returns the tag stored under Object, and instanceof is false for null, so
        // untagged requests fall through to the path checks. Because this check comes first, a tag
        // also overrides the font and AIGC defaults.
        if (tag instanceof TimeoutConfig) {
            TimeoutConfig timeoutConfig = (TimeoutConfig) tag;
            // 动态设置此请求的超时
            Logger.d("使用自定义超时: connect=" + timeoutConfig.connectMs + ", read=" + timeoutConfig.readMs + ", write=" + timeoutConfig.writeMs);
            // The with* calls return a chain with the new timeouts for this call only; the
            // client's own settings stay as they are.
            return chain
                    .withConnectTimeout((int) timeoutConfig.connectMs, TimeUnit.MILLISECONDS)
                    .withReadTimeout((int) timeoutConfig.readMs, TimeUnit.MILLISECONDS)
                    .withWriteTimeout((int) timeoutConfig.writeMs, TimeUnit.MILLISECONDS)
                    .proceed(request);
        }


        // The method is checked before the path, so a POST to the font path or a GET to the AIGC
        // path falls through to the defaults.
        if (HttpMethod.GET.toString().equals(request.method())) {
            // encodedPath leaves out the query, so "/API/fontVip/download?id=3" still matches,
            // since case is ignored.
            if(StringUtils.equalsIgnoreCase(request.url().encodedPath(), downloadFontPath)){
                //重置 下载字体接口超时时间
                return chain
                        .withConnectTimeout((int) DOWNLOAD_CONNECT_SECONDS, TimeUnit.SECONDS)
                        .withReadTimeout((int) DOWNLOAD_READ_SECONDS, TimeUnit.SECONDS)
                        .withWriteTimeout((int) DOWNLOAD_WRITE_SECONDS, TimeUnit.SECONDS)
                        .proceed(request);
            }

        } else if (HttpMethod.POST.toString().equals(request.method())) {
            if(StringUtils.equalsIgnoreCase(request.url().encodedPath(), AIGC_GENERATE_PICTURE)){
                //重置 AIGC生成图片接口超时时间
                Logger.d("重置 AIGC 生成图片接口超时时间: " + request.url());
                return chain
                        .withConnectTimeout((int) AIGC_CONNECT_SECONDS, TimeUnit.SECONDS)
                        .withReadTimeout((int) AIGC_READ_SECONDS, TimeUnit.SECONDS)
                        .withWriteTimeout((int) AIGC_WRITE_SECONDS, TimeUnit.SECONDS)
                        .proceed(request);
            }

        }

        // Reached by every request that has no TimeoutConfig tag and no method and path match.
        return chain.proceed(request);
    }
}
