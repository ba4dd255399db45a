package com.galnotra.android.base_lib.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galnotra.android.base_lib.okgo.cache.CacheMode;
import com.galnotra.android.base_lib.okgo.callback.AbsCallback;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.callback.FileCallback;
import com.galnotra.android.base_lib.okgo.callback.JsonCallback;
import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.model.TimeoutConfig;
import com.galnotra.android.base_lib.okgo.request.base.Request;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The HTTP layer against a server on 127.0.0.1: real requests, callbacks on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DokitOkGoTest {

    public static class Bean {
        String name;
        int count;
    }

    private HttpServer server;
    private String base;
    private final AtomicInteger status = new AtomicInteger(200);
    private final AtomicReference<String> reply = new AtomicReference<>("");
    private final AtomicReference<String> seen = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestURI().getPath().startsWith("/slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
            }
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("accessToken")
                    + " " + new String(in, StandardCharsets.UTF_8));
            byte[] out = reply.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-MD5", "abc");
            exchange.sendResponseHeaders(status.get(), out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        DokitOkGo.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Records what reaches the callback, as the app's request clients read it. */
    static class Recorder<T> {
        final List<String> calls = new ArrayList<>();
        Response<T> response;

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (!calls.contains("finish") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertTrue("no finish: " + calls, calls.contains("finish"));
        }
    }

    /** Like AppHttpClient.get: T stays a type variable, so the data comes as a map for the convert. */
    private <T> Recorder<AppResponse<T>> get(String url, Map<String, Object> params, CacheMode mode) {
        Recorder<AppResponse<T>> recorder = new Recorder<>();
        DokitOkGo.<AppResponse<T>>get(url).tag(url).cacheMode(mode).paramsMap(params).execute(new JsonCallback<AppResponse<T>>() {
            @Override
            public void onStart(Request<AppResponse<T>, ? extends Request> request) {
                request.headers("accessToken", "tok");
                recorder.calls.add("start");
            }

            @Override
            public void onSuccess(Response<AppResponse<T>> response) {
                recorder.calls.add("success");
                recorder.response = response;
            }

            @Override
            public void onCacheSuccess(Response<AppResponse<T>> response) {
                recorder.calls.add("cache");
                recorder.response = response;
            }

            @Override
            public void onError(Response<AppResponse<T>> response) {
                recorder.calls.add("error");
                recorder.response = response;
            }

            @Override
            public void onFinish() {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                recorder.calls.add("finish");
            }
        });
        return recorder;
    }

    @Test
    public void getDeliversTheParsedBeanOnTheMainThread() throws Exception {
        reply.set("{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"paper\",\"count\":3}}");
        Map<String, Object> params = new HashMap<>();
        params.put("model", "P 1");
        Recorder<AppResponse<Bean>> recorder = get(base + "/api/list", params, CacheMode.NO_CACHE);
        recorder.await();

        assertEquals(List.of("start", "success", "finish"), recorder.calls);
        assertEquals("GET /api/list?model=P%201 tok ", seen.get());
        AppResponse<Bean> body = recorder.response.body();
        assertTrue(body.isRequestOk());
        assertTrue(body.getData() instanceof Map);
        Bean bean = new AppDataBeanConvert<>(Bean.class).convertData(new Gson().toJson(body.getData()));
        assertEquals("paper", bean.name);
        assertEquals(3, bean.count);
    }

    @Test
    public void failedBusinessCodeIsNotRequestOk() throws Exception {
        reply.set("{\"code\":4002,\"msg\":\"token expired\",\"data\":null}");
        Recorder<AppResponse<Bean>> recorder = get(base + "/api/user", null, CacheMode.NO_CACHE);
        recorder.await();

        AppResponse<Bean> body = recorder.response.body();
        assertFalse(body.isRequestOk());
        assertEquals(4002, body.getCode());
        assertEquals("token expired", body.getMsg());
    }

    @Test
    public void httpErrorAndRefusedConnectionReachOnError() throws Exception {
        status.set(500);
        Recorder<AppResponse<Bean>> recorder = get(base + "/api/list", null, CacheMode.NO_CACHE);
        recorder.await();
        assertEquals(List.of("start", "error", "finish"), recorder.calls);
        assertFalse(recorder.response.isSuccessful());
        assertEquals(500, recorder.response.code());
        assertNotNull(recorder.response.getException());

        server.stop(0);
        Recorder<AppResponse<Bean>> refused = get(base + "/api/list", null, CacheMode.NO_CACHE);
        refused.await();
        assertEquals(List.of("start", "error", "finish"), refused.calls);
        assertEquals(-1, refused.response.code());
        assertNull(refused.response.getRawResponse());
    }

    @Test
    public void failedRequestReadsTheStoredBody() throws Exception {
        reply.set("{\"code\":200,\"msg\":\"ok\",\"data\":[1,2]}");
        get(base + "/api/menu", null, CacheMode.REQUEST_FAILED_READ_CACHE).await();

        status.set(503);
        Recorder<AppResponse<Object>> recorder = get(base + "/api/menu", null, CacheMode.REQUEST_FAILED_READ_CACHE);
        recorder.await();
        assertEquals(List.of("start", "cache", "finish"), recorder.calls);
        assertEquals(List.of(1, 2), recorder.response.body().getData());

        Recorder<AppResponse<Object>> uncached = get(base + "/api/other", null, CacheMode.REQUEST_FAILED_READ_CACHE);
        uncached.await();
        assertEquals(List.of("start", "error", "finish"), uncached.calls);
    }

    @Test
    public void postSendsTheJsonBody() throws Exception {
        reply.set("plain");
        AtomicReference<String> body = new AtomicReference<>();
        List<String> calls = new ArrayList<>();
        DokitOkGo.<String>post(base + "/api/save").upJson("{\"a\":1}").execute(new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                body.set(response.body());
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        awaitFinish(calls);
        assertEquals("plain", body.get());
        assertEquals("POST /api/save null {\"a\":1}", seen.get());
    }

    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        reply.set("font-bytes");
        File dir = Files.createTempDirectory("dl").toFile();
        List<String> calls = new ArrayList<>();
        AtomicReference<File> file = new AtomicReference<>();
        List<Progress> progress = new ArrayList<>();
        AbsCallback<File> callback = new FileCallback(dir.getPath(), "font.gz") {
            @Override
            public void downloadProgress(Progress p) {
                progress.add(p);
            }

            @Override
            public void onSuccess(Response<File> response) {
                file.set(response.body());
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
        DokitOkGo.<File>get(base + "/api/fontVip/download").execute(callback);
        awaitFinish(calls);

        assertEquals("font-bytes", new String(Files.readAllBytes(file.get().toPath()), StandardCharsets.UTF_8));
        Progress last = progress.get(progress.size() - 1);
        assertEquals(1.0f, last.fraction, 0f);
        assertEquals("abc", last.extra1);
        assertEquals("10", last.extra2);
        assertEquals("font.gz", last.extra3);
    }

    @Test
    public void timeoutTagAndCancelEndInOnError() throws Exception {
        reply.set("late");
        List<String> calls = new ArrayList<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        JsonCallback<String> callback = new JsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                calls.add("success");
            }

            @Override
            public void onError(Response<String> response) {
                error.set(response.getException());
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
        // ResetTimeoutInterceptor applies the TimeoutConfig that AppHttpClient.postWithTimeout tags.
        DokitOkGo.<String>post(base + "/slow").tag(new TimeoutConfig(200, 200, 200)).upJson("{}").execute(callback);
        awaitFinish(calls);
        assertTrue(error.get() instanceof java.net.SocketTimeoutException);

        calls.clear();
        error.set(null);
        DokitOkGo.<String>get(base + "/slow").tag("cancel-me").execute(callback);
        shadowOf(Looper.getMainLooper()).idle(); // the request starts on the main thread
        DokitOkGo.getInstance().cancelTag("cancel-me");
        awaitFinish(calls);
        assertNotNull(error.get());
    }

    private static void awaitFinish(List<String> calls) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (calls.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(List.of("finish"), calls);
    }
}
