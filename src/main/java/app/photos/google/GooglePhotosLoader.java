/*
 * Pages through the Google Photos Library API on a thread pool to collect an account's albums or
 * one album's media items, then hands the full list to a callback on the main thread. Each load
 * method seeds an empty accumulator and queues the first page. Each fetch step gets a fresh access
 * token, sends one request and appends the parsed entries to that accumulator. It then either
 * queues the next page or posts the result. An exception in any page ends the chain with an error
 * callback, and pages of one chain run one after another because each is queued only after the
 * previous one is parsed.
 */
package app.photos.google;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.galnotra.android.edit.ui.bean.GoogleAlbum;
import com.galnotra.android.edit.ui.bean.GooglePhoto;

import log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

import printer.ThreadPoolManager;

/**
 * 负责使用 Google Photos Library API 拉取用户授权后的专辑与照片列表。
 * <p>
 * - 保存 Google 登录后得到的 {@link GoogleSignInAccount}；
 * - 通过 Google Photos Library API 分页拉取所有专辑（Albums）及其中的媒体项目（MediaItems）；
 * - 将结果组装为 {@link GooglePhoto} 列表，并回调给上层 UI 层。
 */
public class GooglePhotosLoader {

    /**
     * Called on the main thread with the accumulated photo list once paging ends, or with the
     * exception message if a page fails; that message may be null.
     */
    public interface PhotoCallback {
        void onSuccess(List<GooglePhoto> photos);
        void onError(String error);
    }

    /**
     * Same contract as PhotoCallback, but for the accumulated album list.
     */
    public interface AlbumCallback {
        void onSuccess(List<GoogleAlbum> albums);
        void onError(String error);
    }

    public static final String ALBUMS_URL =
            "https://photoslibrary.googleapis.com/v1/albums";
    public static final String SEARCH_URL =
            "https://photoslibrary.googleapis.com/v1/mediaItems:search";
    /**
     * The "oauth2:" prefix makes GoogleAuthUtil.getToken return an OAuth2 access token for the
     * scope URI that follows, which is the same URI ScopeChecker looks for.
     */
    public static final String PHOTOS_SCOPE =
            "oauth2:https://www.googleapis.com/auth/photoslibrary.readonly";
    /**
     * At most this many items per request, so a 120-item album needs at least three requests (50,
     * 50, 20).
     */
    public static final int PAGE_SIZE = 50;

    public final Context appContext;
    public final GoogleSignInAccount account;
    public final Handler mainHandler;
    public final ExecutorService executor;

    /**
     * 构造 GooglePhotosLoader，使用 ApplicationContext 避免 Activity 泄漏
     * @param context 应用上下文
     * @param account Google 登录后的账号信息
     */
    public GooglePhotosLoader(Context context, GoogleSignInAccount account) {
        // Keeps the application context rather than the one passed in, so the loader does not pin
        // an Activity; token requests use it.
        this.appContext = context.getApplicationContext();
        this.account = account;
        // Bound to the main looper, so every callback runs on the UI thread whichever pool thread
        // finished the work.
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Page fetches run here, and each blocking network call holds a pool thread for up to its
        // timeouts.
        this.executor = ThreadPoolManager.getInstance().getFixedThreadPool();
    }

    /**
     * 加载用户的所有专辑列表，结果通过 callback 返回。
     * @param callback 处理专辑列表的上层回调
     */
    public void loadAllAlbums(final AlbumCallback callback) {
        // Starts with no page token and a new accumulator, so separate loads never share results;
        // returns at once.
        queueAlbumsPage(null, new ArrayList<>(), callback);
    }

    /**
     * 加载指定专辑下的所有照片列表，结果通过 callback 返回。
     * @param albumId 专辑 ID
     * @param callback 处理照片列表的上层回调
     */
    public void loadAllPhotos(String albumId, PhotoCallback callback) {
        // Same start as loadAllAlbums, with the album ID carried through every page.
        queuePhotosPage(albumId, null, new ArrayList<>(), callback);
    }

    /**
     * 递归分页拉取 Google Photos 专辑列表。
     * 每次调用会请求一页数据，使用 pageToken 继续加载下一页，直到 nextPageToken 为空。
     *
     * @param pageToken 上一页返回的 nextPageToken；首次拉取传 null
     * @param acc 用于累积已拉到的专辑结果
     * @param callback 上层提供的回调，用于返回最终结果
     */
    public final void fetchAlbumsPage(String pageToken,
                                 final List<GoogleAlbum> acc,
                                 final AlbumCallback callback) {
        try {
            // Requested again for each page; getToken blocks and may not run on the main thread,
            // which is why fetches only run from queued tasks.
            String token = requestToken();
            StringBuilder urlBuilder = new StringBuilder(ALBUMS_URL);
            urlBuilder.append("?pageSize=").append(PAGE_SIZE);
            if (pageToken != null && !pageToken.isEmpty()) {
                // The token is URL encoded before it is appended.
                urlBuilder.append("&pageToken=").append(URLEncoder.encode(pageToken, "UTF-8"));
            }
            URL url = new URL(urlBuilder.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Authorization", "Bearer " + token);
            conn.setConnectTimeout(15_000);
            conn.setReadTimeout(15_000);

            // An HTTP status of 400 or above makes getInputStream throw, which sends the page to
            // the catch block below.
            JSONObject body = readJsonResponse(conn);
            JSONArray albumsArr = body.optJSONArray("albums");
            if (albumsArr != null) {
                for (int i = 0; i < albumsArr.length(); i++) {
                    JSONObject album = albumsArr.getJSONObject(i);
                    // Missing fields become empty strings and a missing count becomes 0, so
                    // incomplete entries are kept rather than skipped.
                    acc.add(new GoogleAlbum(
                            album.optString("id"),
                            album.optString("title"),
                            album.optString("coverPhotoBaseUrl"),
                            album.optInt("mediaItemsCount", 0)
                    ));
                }
            }

            // The null fallback yields null when the key is absent; an empty string is also
            // treated as the last page.
            String nextPageToken = body.optString("nextPageToken", null);
            if (nextPageToken != null && !nextPageToken.isEmpty()) {
                // Continues through the executor rather than the call stack, so a long list does
                // not deepen the stack; the same acc carries over.
                queueAlbumsPage(nextPageToken, acc, callback);
            } else {
                postAlbumSuccess(acc, callback);
            }
        } catch (Exception e) {
            LogUtil.e(e);
            // Only the message reaches the callback; entries already gathered in acc are not
            // delivered.
            postAlbumError(e.getMessage(), callback);
        }
    }

    /**
     * 递归分页拉取 Google Photos 照片列表。
     * 每次调用会请求一页数据，使用 pageToken 继续加载下一页，直到 nextPageToken 为空。
     *
     * @param albumId 要拉取的专辑 ID
     * @param pageToken 上一页返回的 nextPageToken；首次拉取传 null
     * @param acc 用于累积已拉到的照片结果
     * @param callback 上层提供的回调，用于返回最终结果
     */
    public final void fetchPhotosPage(String albumId,
                                 String pageToken,
                                 final List<GooglePhoto> acc,
                                 final PhotoCallback callback) {
        try {
            String token = requestToken();
            // Unlike the album request, paging parameters travel in a JSON POST body instead of
            // the query string.
            URL url = new URL(SEARCH_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Authorization", "Bearer " + token);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setConnectTimeout(15_000);
            conn.setReadTimeout(15_000);
            conn.setDoOutput(true);

            JSONObject payload = new JSONObject();
            payload.put("albumId", albumId);
            payload.put("pageSize", PAGE_SIZE);
            // Placed raw into JSON, so unlike the album query no URL encoding is applied.
            if (pageToken != null) {
                payload.put("pageToken", pageToken);
            }
            OutputStream os = conn.getOutputStream();
            os.write(payload.toString().getBytes());
            os.flush();
            os.close();

            JSONObject body = readJsonResponse(conn);
            JSONArray mediaArr = body.optJSONArray("mediaItems");
            if (mediaArr != null) {
                for (int i = 0; i < mediaArr.length(); i++) {
                    JSONObject item = mediaArr.getJSONObject(i);
                    // An item without mediaMetadata gets width and height 0 and an empty
                    // timestamp.
                    JSONObject metadata = item.optJSONObject("mediaMetadata");
                    int width = metadata != null ? metadata.optInt("width") : 0;
                    int height = metadata != null ? metadata.optInt("height") : 0;
                    String timestamp = metadata != null ? metadata.optString("creationTime") : "";
                    // Build the download URL by appending the "download" flag
                    String originalUrl = item.optString("baseUrl") + "=d";
                    acc.add(new GooglePhoto(
                            item.optString("id"),
                            originalUrl,
                            width,
                            height,
                            timestamp
                    ));
                }
            }

            // Same end-of-paging rule as for albums: null or empty ends the chain.
            String nextPageToken = body.optString("nextPageToken", null);
            if (nextPageToken != null && !nextPageToken.isEmpty()) {
                queuePhotosPage(albumId, nextPageToken, acc, callback);
            } else {
                postPhotoSuccess(acc, callback);
            }
        } catch (Exception e) {
            LogUtil.e(e);
            // As with albums, photos gathered so far are dropped and only the message is reported.
            postPhotoError(e.getMessage(), callback);
        }
    }

    /**
     * 安排一次线程池任务去拉取下一页专辑列表，结果会累积到同一个 acc 列表中。
     *
     * @param pageToken 要请求的分页 token，null 表示第一页
     * @param acc       用于收集所有已获取专辑的累加列表
     * @param callback  最终返回给上层的回调
     */
    public final void queueAlbumsPage(
            final String pageToken,
            final List<GoogleAlbum> acc,
            final AlbumCallback callback
    ) {
        // Returns at once; the fetch, and any later pages it queues, run on pool threads.
        executor.execute(() -> fetchAlbumsPage(pageToken, acc, callback));
    }

    /**
     * 安排一次线程池任务去拉取下一页照片列表，结果会累积到同一个 acc 列表中。
     *
     * @param albumId   要拉取的专辑 ID
     * @param pageToken 要请求的分页 token，null 表示第一页
     * @param acc       用于收集所有已获取照片的累加列表
     * @param callback  最终返回给上层的回调
     */
    public final void queuePhotosPage(
            final String albumId,
            final String pageToken,
            final List<GooglePhoto> acc,
            final PhotoCallback callback
    ) {
        executor.execute(() -> fetchPhotosPage(albumId, pageToken, acc, callback));
    }

    /**
     * 在后台线程获取当前 Google 账号的 Access Token。
     * @return Access Token 字符串
     */
    public final String requestToken() throws Exception {
        // Auth failures throw from here and propagate into the fetch method's catch block, ending
        // the chain with an error callback.
        return GoogleAuthUtil.getToken(
                appContext,
                account.getAccount(),
                PHOTOS_SCOPE
        );
    }

    /**
     * 读取 HTTP 响应，并将响应体解析为 {@link JSONObject}。
     * <p>
     * - {@code conn} 应当已经设置好请求方法、请求头和超时时间；
     * - 读取流中全部 UTF-8 字节，拼成字符串，再交给 {@link JSONObject#JSONObject(String)}；
     * - 如果响应不是合法 JSON 或网络异常，会抛出异常，由调用方捕获并按错误回调处理。
     *
     * @param conn 已发送请求的 HTTP 连接
     * @return 解析后的 JSON 对象
     * @throws Exception 网络错误或解析失败时抛出
     */
    public final JSONObject readJsonResponse(HttpURLConnection conn) throws Exception {
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Reads 4 KB chunks until end of stream and buffers the whole body before decoding, so
            // a multi-byte UTF-8 character split across chunks still decodes correctly.
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            // Closes the stream even if a read throws, before any parsing starts.
            is.close();
        }
        return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    /**
     * 在主线程回调专辑拉取结果，保证 UI 可以安全更新。
     */
    public final void postAlbumSuccess(List<GoogleAlbum> albums, AlbumCallback callback) {
        // The acc list built on pool threads is the list handed to the callback.
        mainHandler.post(() -> notifyAlbumSuccess(callback, albums));
    }

    /**
     * 在主线程回调专辑拉取错误信息，避免在后台线程直接更新 UI。
     */
    public final void postAlbumError(String error, AlbumCallback callback) {
        mainHandler.post(() -> notifyAlbumError(callback, error));
    }

    /**
     * 在主线程回调照片拉取结果，保证 UI 可以安全更新。
     */
    public final void postPhotoSuccess(List<GooglePhoto> photos, PhotoCallback callback) {
        mainHandler.post(() -> notifyPhotoSuccess(callback, photos));
    }

    /**
     * 在主线程回调照片拉取错误信息，避免在后台线程直接更新 UI。
     */
    public final void postPhotoError(String error, PhotoCallback callback) {
        mainHandler.post(() -> notifyPhotoError(callback, error));
    }

    /**
     * These static helpers only forward to the callback; the post methods wrap them in main-thread
     * tasks.
     */
    public static void notifyAlbumSuccess(AlbumCallback callback, List<GoogleAlbum> albums) {
        callback.onSuccess(albums);
    }

    public static void notifyAlbumError(AlbumCallback callback, String error) {
        callback.onError(error);
    }

    public static void notifyPhotoSuccess(PhotoCallback callback, List<GooglePhoto> photos) {
        callback.onSuccess(photos);
    }

    public static void notifyPhotoError(PhotoCallback callback, String error) {
        callback.onError(error);
    }
}
