/*
 * Fetches splash screen data from the server, downloads its content and an optional background
 * into the app cache directory, and keeps the metadata as JSON in a private SharedPreferences
 * entry. getSplashData sends the request; on a success that passes the time check, a new thread
 * runs saveSplash, which downloads through downloadSplashContent and saves the metadata only when
 * the main content file exists. load reads the metadata back and clears the entry, and where known
 * the files, when the JSON is missing or unreadable, the time check fails, or the content file is
 * gone. downloadSplashContent reuses a cached file when the policy's MD5 or size check passes,
 * otherwise downloads it again and checks it once more.
 */
package app.guide2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.data.enums.VerifyPolicy;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.SplashInfoVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import app.api.ApiUrls;
import app.json.GsonHolder;
import http.AppHttp;
import log.Logger;

/**
 * 启动页数据缓存（SP 元信息 + cache 目录内容文件）
 */
public class SplashCache {

    public static final String KEY_SPLASH_INFO = "key_splash_info";
    public static final String PREFS_NAME = "splash_cache";

    public static final Gson GSON = GsonHolder.getSingletonGson();

    /**
     * 获取启动页数据
     */
    public static void getSplashData(Context context) {
        AppHttp.getAppRequest().get(ApiUrls.ACTIVITY_GET_SPLASH_DATA, null, new AppDataBeanConvert(SplashInfoVO.class), new IAppRequestCallBack<SplashInfoVO>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d("getSplashData OnRequestError: %s", msg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                Logger.d("getSplashData OnRequestFailure: %s", appResponse);
            }

            @Override
            public void OnRequestSuccess(SplashInfoVO splashInfoVO) {
                // With null data, clearAll can only remove the preference entry, because there are
                // no paths to delete.
                if (splashInfoVO == null) {
                    clearAll(context, splashInfoVO);
                    return;
                }
                //判断时间是否超出
                boolean invalidTime =
                        splashInfoVO.isInValidTime(System.currentTimeMillis() / 1000);
                // A false result from isInValidTime clears the cache, so true is the case that
                // keeps and downloads the data.
                if (!invalidTime) {
                    clearAll(context, splashInfoVO);
                    return;
                }

                // The downloads use blocking network I/O, which Android rejects on the main
                // thread, so they run on a new thread.
                new Thread(() -> {
                    saveSplash(context, splashInfoVO);
                }).start();
            }

            // The content uses getCode as the expected MD5 with MD5_OR_SIZE; the background uses
            // contentType 0, so a .jpg name, and a size check only.
            public static void saveSplash(Context context, SplashInfoVO splashInfoVO) {
                //下载广告内容
                File file = downloadSplashContent(context,
                        splashInfoVO.getContentUrl(),
                        splashInfoVO.getContentType(),
                        splashInfoVO.getCode(),
                        VerifyPolicy.MD5_OR_SIZE);
                //下载背景图
                File bgFile = null;
                if (!TextUtils.isEmpty(splashInfoVO.getBg())) {
                    bgFile = downloadSplashContent(context,
                            splashInfoVO.getBg(), 0
                            , null,
                            VerifyPolicy.SIZE_ONLY);
                }
                if (file == null || !file.exists()) {
                    return;
                }
                // The local paths are written into the same object before it is serialized, so
                // load can later check that the files exist.
                splashInfoVO.setLocalPath(file.getAbsolutePath());
                if (bgFile != null && bgFile.exists()) {
                    splashInfoVO.setLocalBgPath(bgFile.getAbsolutePath());
                }
                save(context, splashInfoVO);
            }
        });
    }

    /**
     * Replaces any previous entry and writes asynchronously through apply; files named by the old
     * entry are not deleted here.
     */
    public static void save(@NonNull Context context, @NonNull SplashInfoVO splashInfoVO) {
        String json = GSON.toJson(splashInfoVO);

        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_SPLASH_INFO, json)
                .apply();
    }

    /**
     * 读取缓存并执行过期清理
     */
    public static @Nullable
    SplashInfoVO load(@NonNull Context context) {
        SplashInfoVO data = readCache(context);
        if (data == null) {
            clear(context);
            return null;
        }
        //判断时间是否超出
        boolean invalidTime =
                data.isInValidTime(System.currentTimeMillis() / 1000);
        if (!invalidTime) {
            clearAll(context, data);
            return null;
        }

        // Only the main content file is required; a missing background file does not stop the data
        // being returned.
        String path = data.getLocalPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            clearAll(context, data);
            return null;
        }

        return data;
    }

    /**
     * 清理：删内容文件 + 清 SP
     */
    public static void clearAll(@NonNull Context context, @Nullable SplashInfoVO data) {
        // Files are deleted before the entry is removed, because the paths come only from the
        // data.
        if (data != null) {
            deleteFile(data.getLocalPath());
            deleteFile(data.getLocalBgPath());
        }
        clear(context);
    }

    public static void clear(@NonNull Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_SPLASH_INFO)
                .apply();
    }

    public static void deleteFile(@Nullable String path) {
        // Null or empty paths are skipped, and a failed delete is ignored.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File f = new File(path);
        if (f.exists()) {
            //noinspection ResultOfMethodCallIgnored
            f.delete();
        }
    }

    public static @Nullable
    SplashInfoVO readCache(@NonNull Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_SPLASH_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Unparsable JSON gives null, which makes load remove the entry.
        try {
            return GSON.fromJson(json, SplashInfoVO.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name depends only on the URL's MD5 and the content type, so the same URL always maps to
     * the same file, which lets a later download reuse it. Type 0 gives .jpg, 1 .mp4, 2 .gif and
     * anything else .tmp.
     */
    public static File getSplashFile(Context context, String url, int contentType) {
        String key = md5Hex(url);
        String fileName;

        switch (contentType) {
            case 0:
                fileName = "splash_" + key + ".jpg";
                break;
            case 2:
                fileName = "splash_" + key + ".gif";
                break;
            case 1:
                fileName = "splash_" + key + ".mp4";
                break;
            default:
                fileName = "splash_" + key + ".tmp";
                break;
        }

        // Kept under the app cache directory, which the system may empty; load notices this
        // through its file exists check.
        File dir = new File(context.getCacheDir(), "SplashCache");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }

        return new File(dir, fileName);
    }

    public static String md5Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF stops sign extension: byte -1 gives "ff" rather than
                // "ffffffff", and byte 0x0a gives "a", padded below to "0a".
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // If MD5 is unavailable, the decimal hashCode serves as the key, so file names still
            // stay stable for each URL.
            return String.valueOf(input.hashCode());
        }
    }

    public static @Nullable
    File downloadSplashContent(Context context,
                               String contentUrl,
                               int contentType,
                               @Nullable String expectedMd5,
                               @NonNull VerifyPolicy verifyPolicy) {
        // An empty URL gives null, which saveSplash treats as no content.
        if (TextUtils.isEmpty(contentUrl)) {
            return null;
        }

        File file = getSplashFile(context, contentUrl, contentType);

        try {
            // -1 means the size is unknown; every size check below needs a value above zero.
            long contentLength = -1;

            // ===== 1. 仅在 MD5 / SIZE_ONLY 模式下探测大小 =====
            if (verifyPolicy == VerifyPolicy.MD5_OR_SIZE
                    || verifyPolicy == VerifyPolicy.SIZE_ONLY) {

                HttpURLConnection conn = null;
                try {
                    URL url = new URL(contentUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("HEAD");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.connect();

                    // getContentLength returns -1 when the header is absent or does not fit in an
                    // int.
                    contentLength = conn.getContentLength();

                    // Servers that omit length for HEAD are asked for a one-byte range; the total
                    // comes from Content-Range on a 206 reply, else from the Content-Length header.
                    if (contentLength <= 0) {
                        conn.disconnect();
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Range", "bytes=0-0");
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        conn.connect();

                        // With a 206 reply Content-Length describes only the requested range, e.g.
                        // 1 byte, so the total after the slash in Content-Range is used instead.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                            String range = conn.getHeaderField("Content-Range");
                            // For a header such as "bytes 0-0/123456" the text after the last
                            // slash gives 123456; a total of "*" makes parseLong throw, and the
                            // catch sets the size to unknown.
                            int slash = range == null ? -1 : range.lastIndexOf('/');
                            contentLength = slash < 0 ? -1
                                    : Long.parseLong(range.substring(slash + 1).trim());
                        } else {
                            // A reply other than 206, such as a full 200, has its Content-Length
                            // taken as the total size.
                            contentLength = conn.getHeaderFieldInt("Content-Length", -1);
                        }
                    }

                } catch (Exception ignore) {
                    // A failed probe leaves the size unknown; the download still goes ahead, only
                    // the size checks are skipped.
                    contentLength = -1;
                } finally {
                    // Disconnects whichever connection is current; the HEAD connection was already
                    // closed before the range request.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            // ===== 2. 如果本地文件已存在，根据策略校验 =====
            if (file.exists() && file.length() > 0) {

                // 2.1 MD5_OR_SIZE：优先 MD5
                if (verifyPolicy == VerifyPolicy.MD5_OR_SIZE
                        && !TextUtils.isEmpty(expectedMd5)) {

                    // An MD5 match returns the cached file without any network transfer; a
                    // mismatch deletes it so it is downloaded again.
                    String localMd5 = fileMd5(file);
                    if (expectedMd5.equalsIgnoreCase(localMd5)) {
                        return file;
                    } else {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
                // 2.2 MD5_OR_SIZE 但没有 MD5：用 size 判定
                // 2.3 SIZE_ONLY：只用 size
                else if ((verifyPolicy == VerifyPolicy.SIZE_ONLY
                        || verifyPolicy == VerifyPolicy.MD5_OR_SIZE)
                        && contentLength > 0
                        && file.length() == contentLength) {

                    // Reached only when no MD5 is given; a file whose size matches the probed
                    // total is reused.
                    return file;
                }
                // 2.4 NONE：不校验，直接重拉
                else if (verifyPolicy == VerifyPolicy.NONE) {

                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }

            // ===== 3. 本地文件缺失或需要重下，开始下载 =====
            InputStream input = null;
            FileOutputStream output = null;
            try {
                URL url = new URL(contentUrl);
                input = url.openStream();
                // Opened with append false, so a cached file that failed its check is overwritten
                // from the start.
                output = new FileOutputStream(file, false);

                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                output.flush();

            } finally {
                // Both streams are closed even when copying fails; the exception then reaches the
                // outer catch, which deletes the partial file.
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }

            // ===== 4. 下载完成后再校验一次 =====
            if (verifyPolicy == VerifyPolicy.MD5_OR_SIZE
                    && !TextUtils.isEmpty(expectedMd5)) {

                // fileMd5 returns null on a read error, and equalsIgnoreCase(null) is false, so
                // the file is deleted and null returned.
                String downloadedMd5 = fileMd5(file);
                if (!expectedMd5.equalsIgnoreCase(downloadedMd5)) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                    return null;
                }
            } else if ((verifyPolicy == VerifyPolicy.SIZE_ONLY
                    || verifyPolicy == VerifyPolicy.MD5_OR_SIZE)
                    && contentLength > 0
                    && file.length() != contentLength) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                return null;
            }

            // NONE, or a size check with an unknown size, returns the downloaded file without
            // checking it.
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure removes the file, so a later call never reuses a partial download.
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
            return null;
        }
    }


    public static @Nullable
    String fileMd5(File file) {
        // The stream is closed by try-with-resources, and the file is read in 8 KB chunks so it is
        // never held in memory at once.
        try (InputStream fis = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // "%02x" gives two lowercase hex digits per byte; callers compare with
                // equalsIgnoreCase, so an uppercase expected hash also matches.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
