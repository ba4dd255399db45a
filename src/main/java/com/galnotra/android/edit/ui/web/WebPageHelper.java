/*
 * Groups server bookmark calls, local browsing history, WebView screenshot routines and URL
 * matching helpers behind one lazily created shared instance. Bookmark methods send add, delete,
 * update, list and limit requests through AppHttp and pass each outcome to a caller's callback,
 * some also showing a toast or storing the limit in PreferenceStore. History and the older local
 * bookmarks are kept as whole arrays in PreferenceStore under "browser_history" and "bookmark",
 * each rewritten in full on every change. Capture methods draw the WebView into bitmaps, either at
 * once or screen by screen from delayed posted tasks, write a JPEG into a cache directory, dismiss
 * the activity's message dialog on the UI thread and hand the file path to a CaptureCallback.
 * Static helpers compare a page URL with server bookmark lists by exact or contained text.
 */
package com.galnotra.android.edit.ui.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talranex.data.BannerList;
import com.talranex.data.BookmarkDto;
import com.talranex.data.HttpBookmarkDto;
import com.talranex.resources.R;
import com.talranex.uitils.JsonUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ContextUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.just.agentweb.AgentWeb;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.util.BitmapSaver;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import toast.ToastUtils;
import app.api.ApiUrls;
import http.AppHttp;
import log.Logger;

public class WebPageHelper {
    /**
     * Shared instance, filled on the first getInstance call; being public, it can also be replaced
     * from outside.
     */
    public static WebPageHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls, unless
     * the public field has been reassigned.
     */
    public static WebPageHelper getInstance() {
        if (instance == null) {
            instance = new WebPageHelper();
        }
        return instance;
    }

    /**
     * 添加收藏
     * @param favicon
     * @param name
     * @param url
     * @param callback
     */
    public void addBookmarking(String favicon, String name, String url, final AddBookmarkCallback callback) {
        // The three values go into the request body under these keys as given; nothing here checks
        // them for null or normalizes the url.
        Map<String, Object> params = new HashMap<>();
        params.put("favicon", favicon);
        params.put("name", name);
        params.put("url", url);
        Logger.d("addBookmarking:" + JsonUtils.map2Json(params));

        // The response data is converted to an Integer, the id the server gives the new bookmark,
        // and passed to callback.onData.
        AppHttp.getAppRequest().post(ApiUrls.BOOKMARKING_ADD, params, new AppDataBeanConvert<>(Integer.class), new IAppRequestCallBack<Integer>() {
            @Override
            public void OnRequestError(String s) {
                // Unlike delete and update, this method calls the callback with no null check, so
                // callers must always pass one.
                ToastUtils.showLong(R.string.str_hint_collection_failed);
                // A transport error carries no server code, so -1 and an empty message mark it for
                // the caller.
                callback.onError(-1,"");
            }

            @Override
            public void OnRequestSuccess(Integer data) {
                Logger.d("OnRequestSuccess:" + data);
                // onData takes an int, so the Integer is unboxed here before the success toast is
                // shown.
                callback.onData(data);
                ToastUtils.showLong(R.string.str_collection_successful);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                // Server code 2019 selects its own failure text; any other code shows the generic
                // failure toast, and both cases forward the code and message.
                if(response.getCode()==2019){
                    ToastUtils.showLong(R.string.str_collection_failed);
                }else{
                    ToastUtils.showLong(R.string.str_hint_collection_failed);
                }
                callback.onError(response.getCode(),response.getMsg());
            }
        });
    }

    /**
     * 删除收藏
     * @param BookmarkId
     * @param callback
     */
    public void deleteBookmarking(int BookmarkId, final BookmarkActionCallback callback) {
        // The id fills the "{id}" placeholder in the path, e.g. id 42 turns ".../{id}" into
        // ".../42"; no body is sent.
        String url = ApiUrls.BOOKMARKING_DELETE.replace("{id}", String.valueOf(BookmarkId));
        AppHttp.getAppRequest().delete(url, null, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String s) {
                Logger.e("OnRequestError:" + s);
                // The callback is optional here; with null the result is only logged.
                if (callback != null) {
                    callback.onError(s);
                }
            }

            @Override
            public void OnRequestSuccess(Boolean data) {
                Logger.d("OnRequestSuccess:" + data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.e("OnRequestFailure:" + response);
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        });
    }

    /**
     * 更新收藏
     * @param ids 收藏 id 数组
     * @param callback
     */
    public void updateBookmarking(int[] ids, final BookmarkActionCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The whole id array goes in as the single "ids" value of a PUT body.
        params.put("ids", ids);
        AppHttp.getAppRequest().put(ApiUrls.BOOKMARKING_UPDATE, params, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String s) {
                if (callback != null) {
                    callback.onError(s);
                }
            }

            @Override
            public void OnRequestSuccess(Boolean data) {
                Logger.d("OnRequestSuccess:" + data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                if (callback != null) {
                    callback.onFailure(response);
                }
            }
        });
    }

    /**
     * 查询收藏列表
     * @param callback
     */
    public void listBookmarking(final BookmarkListCallback callback) {
        // Transport errors and server failures are ignored, so the callback runs only on success
        // and callers get no signal otherwise.
        AppHttp.getAppRequest().get(ApiUrls.BOOKMARKING_LIST, null, new AppDataBeanConvert<>(BannerList.class), new IAppRequestCallBack<BannerList>() {
            @Override
            public void OnRequestError(String s) {
            }

            @Override
            public void OnRequestSuccess(BannerList data) {
                List<HttpBookmarkDto> bookmarkList = new ArrayList<>();
                // Each item arrives as a Gson LinkedTreeMap; the id field is read as any Number,
                // whichever number type Gson gives, and the others are cast to strings, so any
                // other type throws ClassCastException.
                for (LinkedTreeMap item : (BannerList<LinkedTreeMap>) data) {
                    Integer id = item.get("id") == null ? null : ((Number) item.get("id")).intValue();
                    String name = (String) item.get("name");
                    String favicon = (String) item.get("favicon");
                    String url = (String) item.get("url");

                    HttpBookmarkDto dto = HttpBookmarkDto.builder().id(id).favicon(favicon).name(name).url(url).build();
                    bookmarkList.add(dto);
                }
                // The list keeps server order; the callback is used without a null check.
                callback.onData(bookmarkList);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
            }
        });
    }

    /**
     * 查询收藏上限
     */
    public void bookMarkingLimit() {
        // The request carries an empty parameter map; only the returned integer matters.
        HashMap<String, Object> hashMap = new HashMap<>();
        AppHttp.getAppRequest().get(ApiUrls.BOOKMARKING_LIMIT, hashMap, new AppDataBeanConvert<>(Integer.class), new IAppRequestCallBack<Integer>() {
            @Override
            public void OnRequestError(String s) {
            }

            @Override
            public void OnRequestSuccess(Integer data) {
                // Stored under "bookmarking_limit"; on error or failure the value kept from an
                // earlier call stays unchanged.
                PreferenceStore.getInstance().put("bookmarking_limit", data.intValue());
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
            }
        });
    }

    /**
     * Records a visited page in the "browser_history" array, which stays ordered oldest to newest:
     * an entry with the same URL and name is moved to the end, otherwise a new one is appended
     * with its icon saved as a PNG file.
     */
    public void cacheHistoryUrl(String name, String url, Bitmap icoBitmap) {
        Logger.d("name:" + name, "url:" + url);
        ArrayList<BookmarkDto> bookmarkList = getHistoryBookmark();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        boolean containsBookmark;
        // Both branches use the same rule as isSameBookmark, equal URL and equal name; the loop
        // serves devices below API 24, where streams are unavailable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            containsBookmark = false;
            for (BookmarkDto dto : bookmarkList) {
                if (dto.getUrl().equals(url) && dto.getBookMarkName().equals(name)) {
                    containsBookmark = true;
                    break;
                }
            }
        } else {
            // url is reassigned above, so the lambda needs this effectively final copy.
            String finalUrl = url;
            containsBookmark = bookmarkList.stream().anyMatch(dto -> isSameBookmark(finalUrl, name, dto));
        }

        String icoPath = null;
        if (containsBookmark) {
            Logger.d("Bookmark with the same URL and name already exists, updating the existing one.");

            // Move the existing bookmark to the end
            for (int i = 0; i < bookmarkList.size(); i++) {
                BookmarkDto dto = bookmarkList.get(i);
                if (dto.getUrl().equals(url) && dto.getBookMarkName().equals(name)) {
                    // Remove the existing entry
                    bookmarkList.remove(i);
                    // Add the bookmark to the end
                    bookmarkList.add(dto);
                    break;
                }
            }
        } else {
            // Save the icon and create a new bookmark
            String icoFileName = System.currentTimeMillis() + ".png";
            BitmapSaver.saveBitmapPNG(icoBitmap, icoFileName, UriFileHelper.getFileDirPath(ContextUtils.getContext(), "dirIco"));
            // Built from the same directory and file name as the save call, so the stored path
            // points at that file.
            icoPath = UriFileHelper.getFileDirPath(ContextUtils.getContext(), "dirIco") + File.separator + icoFileName;
            // With no bitmap, the entry records an empty icon path.
            if (icoBitmap == null) {
                icoPath = "";
            }

            // Create a new bookmark and add it to the list
            BookmarkDto dto = BookmarkDto.builder()
                    .bookMarkName(name)
                    .iconUrl(icoPath)
                    .url(url)
                    .isSelected(false)
                    .build();
            bookmarkList.add(dto);
        }

        // The full list is written back, replacing what was stored under the key.
        PreferenceStore.getInstance().putArray(bookmarkList, "browser_history");
    }

    // Helper method for comparing bookmarks
    public static boolean isSameBookmark(String url, String name, BookmarkDto dto) {
        // Both fields must match exactly, case included; the same URL under another name counts as
        // a different entry.
        return dto.getUrl().equals(url) && dto.getBookMarkName().equals(name);
    }

    @Deprecated
    public void cacheBookmark(String name, String url) {
        // Appends to the "bookmark" array with no duplicate check and guesses an icon URL by
        // appending "favicon.ico" to the whole URL, path included.
        ArrayList<BookmarkDto> bookmarks = getBookmark();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        String iconUrl = "";
        if (url.endsWith("/")) {
            iconUrl = url + "favicon.ico";
        } else {
            iconUrl = url + "/favicon.ico";
        }
        BookmarkDto dto = BookmarkDto.builder()
                .bookMarkName(name)
                .iconUrl(iconUrl)
                .url(url)
                .isSelected(false)
                .build();
        bookmarks.add(dto);
        PreferenceStore.getInstance().putArray(bookmarks, "bookmark");
    }

    public ArrayList<BookmarkDto> getHistoryBookmark() {
        BookmarkDto surrogate = BookmarkDto.builder().bookMarkName("").iconUrl("").url("").isSelected(false).build();
        // Every stored entry is logged on each read, so long histories make this call noisy.
        ArrayList<BookmarkDto> bookmarks = PreferenceStore.getInstance().getArray("browser_history", surrogate);
        for (BookmarkDto bookmark : bookmarks) {
            Logger.d(bookmark.toString());
        }
        return bookmarks;
    }

    public void deleteHistory() {
        // Only the stored array is cleared; icon files written by cacheHistoryUrl stay on disk.
        PreferenceStore.getInstance().clearArray("browser_history");
    }

    /**
     * Returns at most total entries, newest first, keeping only the first (most recent) entry for
     * each URL, whatever its name.
     */
    public ArrayList<BookmarkDto> getHistoryBookmarkLimit(int total) {
        ArrayList<BookmarkDto> list = getHistoryBookmark();
        // Entries are appended over time, so reversing puts the latest visit first; the list is a
        // fresh read, so the stored order is untouched.
        Collections.reverse(list);
        Set<String> seenUrls = new HashSet<>();
        ArrayList<BookmarkDto> filteredList = new ArrayList<>();
        // Example: stored [A, B, A2, C] with A2 sharing A's URL, total 2: reversed to [C, A2, B,
        // A], C and A2 are kept, then the size check stops. A total of 0 or less returns an empty
        // list.
        for (BookmarkDto bookmark : list) {
            if (filteredList.size() >= total) {
                break;
            }

            // Check if the URL has been seen before
            if (!seenUrls.contains(bookmark.getUrl())) {
                seenUrls.add(bookmark.getUrl());
                filteredList.add(bookmark);
            }
        }
        return filteredList;
    }

    @Deprecated
    public ArrayList<BookmarkDto> getBookmark() {
        BookmarkDto surrogate = BookmarkDto.builder().bookMarkName("").iconUrl("").url("").isSelected(false).build();
        ArrayList<BookmarkDto> bookmarks = PreferenceStore.getInstance().getArray("bookmark", surrogate);
        for (BookmarkDto bookmark : bookmarks) {
            Logger.d(bookmark.toString());
        }
        return bookmarks;
    }

    // 保存全屏 jpg
    public final void saveCompositeJpeg(Context mContext, Bitmap bitmap, CaptureCallback captureCallBack) {
        // Timestamped name, so repeated captures do not overwrite each other.
        String captureFullFileName = "webview_full_screenshot_" + System.currentTimeMillis() + ".jpg";
        BitmapSaver.saveBitmapJPEG(bitmap, captureFullFileName, UriFileHelper.getCacheDirPath(mContext, "dirCaptureFull"));
        // Joined from the same directory and name as the save, with no separator added here.
        String capturePathFull = UriFileHelper.getCacheDirPath(mContext, "dirCaptureFull") + captureFullFileName;
        // The dialog is dismissed before the callback so the caller gets the path once the
        // progress UI has been asked to close.
        dismissProgressOnUi(mContext);
        captureCallBack.onData(capturePathFull);
    }

    /**
     * Captures only the area currently visible in the AgentWeb view and saves it at once.
     */
    public void captureAgentWebDrawingCache(Context mContext, AgentWeb mAgentWeb, final CaptureCallback captureCallBack) {
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        webView.setDrawingCacheEnabled(true);
        // Copying the drawing cache keeps the pixels valid after caching is turned off on the next
        // line.
        Bitmap viewBitmap = Bitmap.createBitmap(mAgentWeb.getWebCreator().getWebView().getDrawingCache());
        mAgentWeb.getWebCreator().getWebView().setDrawingCacheEnabled(false);
        Logger.d("name:" + viewBitmap.getConfig().name());
        String captureFileName = "webview_" + System.currentTimeMillis() + ".jpg";
        BitmapSaver.saveBitmapJPEG(viewBitmap, captureFileName, UriFileHelper.getCacheDirPath(mContext, "dirCaptureCurrent"));
        String capturePath = UriFileHelper.getCacheDirPath(mContext, "dirCaptureCurrent") + captureFileName;
        dismissProgressOnUi(mContext);
        captureCallBack.onData(capturePath);
    }

    /**
     * Entry point for the full-page capture; it only delegates.
     */
    public void captureWebViewFull(Context mContext, WebView webview, final CaptureCallback captureCallBack) {
        captureFullPage(mContext, webview, captureCallBack);
    }

    /**
     * Reloads the page and, once it reports complete, scrolls one view height at a time, grabs
     * each screen from the drawing cache and draws it into one tall bitmap, saving the JPEG after
     * the last screen; the whole run ends in saveCompositeJpeg and the callback.
     */
    public final void captureFullPage(Context mContext, WebView webView, final CaptureCallback captureCallBack) {
        // 获取 webview 缓存 bitmap
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();

        // Get the height of the content to scroll
        int contentHeight = webView.getContentHeight();
        int webViewHeight = webView.getHeight();
        int width = webView.getWidth();
        // Calculate the number of 'screens' that need to be taken from the webview
        int numScreens = (int) Math.ceil((double) contentHeight / webViewHeight);

        // Create a bitmap to hold the screenshot
        final Bitmap bitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);

        Logger.d("numScreens:" + numScreens, "contentHeight:" + contentHeight, "width:" + width, "webViewHeight:" + webViewHeight);
        // The listening client stands in only for this reload; the page's own client (below O none can be read, so a
        // plain one) comes back once readyState is read, so later pages start no capture.
        final WebViewClient pageClient = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? webView.getWebViewClient() : new WebViewClient();
        // Set WebViewClient to listen for content changes
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // evaluateJavascript hands back a JSON-encoded value, which is why the state is
                // compared with the quoted string "\"complete\"".
                webView.evaluateJavascript("document.readyState", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // Restored first, so neither this capture nor any later page load reaches
                        // the listening client again.
                        webView.setWebViewClient(pageClient);
                        if ("\"complete\"".equals(value)) {
                            // The page has fully loaded, start capturing the screenshots
                            for (int i = 0; i < numScreens; i++) {
                                final int finalI = i;
                                // Scroll the WebView to the desired position
                                webView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.scrollTo(0, finalI * webViewHeight);
                                    }
                                }, finalI * 2000L);
                                // Capture the screenshot and draw it on the canvas
                                webView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Grabs whatever is visible after the scroll, through the
                                        // static wrapper to getDrawingCacheBitmap.
                                        Bitmap screenshot = captureWebViewBitmap(WebPageHelper.this, webView);
                                        // Each screen lands at its scroll offset; for the last
                                        // screen, rows past the content height fall outside the
                                        // bitmap and are not kept.
                                        canvas.drawBitmap(screenshot, 0, finalI * webViewHeight, null);
                                        // If this is the last screen, save the composite image as JPEG
                                        if (finalI == numScreens - 1) {
                                            saveCompositeJpeg(mContext, bitmap, captureCallBack);
                                        }
                                    }
                                }, (finalI + 1) * 2000L);
                            }
                        } else {
                            // The page was not complete yet, so the whole capture restarts: new
                            // sizes, a new listening client and another reload.
                            startFullCapture(WebPageHelper.this, mContext, webView, captureCallBack);
                        }
                    }
                });
            }
        });

        // Reload the WebView to trigger the WebViewClient callback
        webView.reload();
    }

    /**
     * Static forwarder to saveCompositeJpeg on the given helper.
     */
    public static void saveFullCapture(WebPageHelper webPageHelper, Context mContext, Bitmap bitmap, CaptureCallback captureCallBack) {
        webPageHelper.saveCompositeJpeg(mContext, bitmap, captureCallBack);
    }

    /**
     * Static forwarder used inside the anonymous tasks to reach getDrawingCacheBitmap.
     */
    public static Bitmap captureWebViewBitmap(WebPageHelper webPageHelper, WebView webView) {
        return webPageHelper.getDrawingCacheBitmap(webView);
    }

    /**
     * Static forwarder that restarts captureFullPage on the given helper.
     */
    public static void startFullCapture(WebPageHelper webPageHelper, Context mContext, WebView webView, final CaptureCallback captureCallBack) {
        webPageHelper.captureFullPage(mContext, webView, captureCallBack);
    }

    /**
     * Returns a copy of the visible area; the copy is needed because turning caching off discards
     * the cache bitmap.
     */
    public final Bitmap getDrawingCacheBitmap(WebView webView) {
        webView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void captureLongWebView(Context mContext, WebView webView, final CaptureCallback captureCallBack) {
        // Content height is scaled by display density into pixels, e.g. 1000 × 2.75 gives a 2750
        // pixel tall bitmap.
        int contentHeight = (int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density);
        int width = webView.getWidth();
        int scrollHeight = webView.getHeight();
        Bitmap fullBitmap = Bitmap.createBitmap(width, contentHeight, Bitmap.Config.RGB_565);
        Canvas fullCanvas = new Canvas(fullBitmap);

        // Example: 2500 / 1000 rounds up to 3 pages. Each page is scrolled and then drawn 500 ms
        // later from posted tasks, so the calling thread is not blocked and the WebView can redraw
        // between scrolls.
        int numberOfPages = (int) Math.ceil((float) contentHeight / scrollHeight);
        Logger.d("numberOfPages:" + numberOfPages, "contentHeight:" + contentHeight, "width:" + width, "scrollHeight:" + scrollHeight);

        for (int i = 0; i < numberOfPages; i++) {
            final int y = i * scrollHeight;
            final boolean lastPage = i == numberOfPages - 1;

            // WebView 滚动到目标位置
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.scrollTo(0, y);
                }
            }, i * 2 * 500L);

            // 等待 WebView 页面加载和渲染
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 捕获当前位置的内容
                    Bitmap pageBitmap = Bitmap.createBitmap(width, scrollHeight, Bitmap.Config.RGB_565);
                    Canvas pageCanvas = new Canvas(pageBitmap);
                    webView.draw(pageCanvas);

                    // 将当前页面的内容绘制到全屏幕的 Bitmap 上
                    fullCanvas.drawBitmap(pageBitmap, 0, y, null);

                    // 保存最终拼接后的 Bitmap
                    if (lastPage) {
                        saveCompositeJpeg(mContext, fullBitmap, captureCallBack);
                    }
                }
            }, i * 2 * 500L + 500L);
        }
    }

    /**
     * Draws the whole content height synchronously through captureLongWebViewLollipop and saves it
     * in the same "dirCaptureCurrent" directory as the visible-area capture.
     */
    public void captureAgentWebLollipop(Context mContext, AgentWeb mAgentWeb, final CaptureCallback captureCallBack) {
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        webView.setDrawingCacheEnabled(true);
        final Bitmap bitmap = captureLongWebViewLollipop(mAgentWeb.getWebCreator().getWebView());
        mAgentWeb.getWebCreator().getWebView().setDrawingCacheEnabled(false);
        Logger.d("name:" + bitmap.getConfig().name());
        String captureFileName = "webview_" + System.currentTimeMillis() + ".jpg";
        BitmapSaver.saveBitmapJPEG(bitmap, captureFileName, UriFileHelper.getCacheDirPath(mContext, "dirCaptureCurrent"));
        String capturePath = UriFileHelper.getCacheDirPath(mContext, "dirCaptureCurrent") + captureFileName;
        dismissProgressOnUi(mContext);
        captureCallBack.onData(capturePath);
    }

    /**
     * Builds the full-content bitmap on the calling thread by scrolling and drawing each slice in
     * turn, without delays between them.
     */
    public static Bitmap captureLongWebViewLollipop(WebView webview) {
        final int height = webview.getContentHeight();
        final int finalHeight = height;
        final int width = webview.getWidth();

        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, such as
        // a view not yet laid out or an empty page.
        Bitmap bm = Bitmap.createBitmap(width, finalHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        int top = height;
        // Draw the page from the bottom up, one visible height at a time
        while (top > 0) {
            if (top < webview.getHeight()) {
                top = 0;
            } else {
                top -= webview.getHeight();
            }
            // save and restore undo the clip after each slice so the next slice can draw its own
            // rows.
            canvas.save();
            canvas.clipRect(0, top, width, top + webview.getHeight());
            webview.scrollTo(0, top);
            webview.draw(canvas);
            canvas.restore();
        }
        return bm;
    }

    /**
     * Same screen-by-screen stitching as captureLongWebView, but it sleeps on the calling thread
     * instead of posting tasks; it returns only after the JPEG is saved and the callback has run.
     */
    public final void captureLongWebViewDelayed(Context mContext, WebView webView, final CaptureCallback captureCallBack) {
        int height = webView.getContentHeight();
        int width = webView.getWidth();
        int webViewHeight = webView.getHeight();
        // Calculate the number of 'screens' that need to be taken from the webview
        int numberOfScreenshots = (int) Math.ceil((float) height / webViewHeight);
        Bitmap bitMap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitMap);
        for (int i = 0; i < numberOfScreenshots; i++) {
            // Scroll the webview to the current screen
            webView.scrollTo(0, i * webViewHeight);
            // Take a quick break to allow the webview a few milliseconds to draw.
            try {
                // 200 ms per screen, so 3 screens hold the calling thread for about 600 ms; an
                // interrupt is printed and the loop goes on.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Draw the current screen and place it on the full canvas
            Bitmap singlebitmap = Bitmap.createBitmap(width, webViewHeight, Bitmap.Config.RGB_565);
            Canvas singlecanvas = new Canvas(singlebitmap);
            webView.draw(singlecanvas);
            canvas.drawBitmap(singlebitmap, 0, i * webViewHeight, null);
        }
        // 保存全屏jpg
        saveCompositeJpeg(mContext, bitMap, captureCallBack);
    }

    public static String getTextAfterDoubleSlash(String url) {
        int index = url.indexOf("//");
        // 如果找到 "//"，返回该位置之后的部分
        if (index != -1) {
            return url.substring(index + 2); // +2 是为了跳过 "//"
        }
        return url; // 如果没有 "//"，返回原始字符串
    }


    // Define the matching logic as a separate method
    public static boolean matchesBookmarkUrl(String url, HttpBookmarkDto bookmarking) {
        return bookmarking.getUrl().contains(url);
    }

    /**
     * 通过url获取HttpBookmarkDto，若不存在则返回null
     * @param url
     * @return
     */
    public static HttpBookmarkDto getCollectedUrl(ArrayList<HttpBookmarkDto> mBookmarkList, String url) {
        // Comparing the text after "//" makes http and https forms of the same address equal.
        String textAfterDoubleSlashA = WebPageHelper.getTextAfterDoubleSlash(url);
        // The url's own bookmark wins over a longer one that only contains it.
        for (HttpBookmarkDto bookmarking : mBookmarkList) {
            if (WebPageHelper.getTextAfterDoubleSlash(bookmarking.getUrl()).equals(textAfterDoubleSlashA)) {
                return bookmarking;
            }
        }
        for (HttpBookmarkDto bookmarking : mBookmarkList) {
            String textAfterDoubleSlashB = WebPageHelper.getTextAfterDoubleSlash(bookmarking.getUrl());
            // Second pass: the first bookmark whose stripped URL contains the stripped url, e.g.
            // "a.com" against "a.com/page"; an empty list returns null.
            if (textAfterDoubleSlashB.contains(textAfterDoubleSlashA)) {
                // This URL has been collected
                return bookmarking;
            }
        }
        // This URL has not been collected
        return null;
    }

    /**
     * Removes at most one bookmark: the first whose full URL equals url, else the first whose URL
     * contains it; with no match the list is left as it was.
     */
    public static void getCollectedUrlAndRemove(ArrayList<HttpBookmarkDto> mBookmarkList, String url) {
        HttpBookmarkDto dto = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (HttpBookmarkDto bookmarking : mBookmarkList) {
                if (bookmarking.getUrl().equals(url)) {
                    dto = bookmarking;
                    break;
                }
            }
            if (dto == null) {
                for (HttpBookmarkDto bookmarking : mBookmarkList) {
                    if (bookmarking.getUrl().contains(url)) {
                        dto = bookmarking;
                        break;
                    }
                }
            }
            if (dto != null) {
                mBookmarkList.remove(dto);
            }
        } else {
            // Use stream for API level >= 24
            dto = mBookmarkList.stream()
                    .filter(bookmarking -> bookmarking.getUrl().equals(url))
                    .findFirst()
                    .orElse(mBookmarkList.stream()
                            .filter(bookmarking -> matchesBookmarkUrl(url, bookmarking))
                            .findFirst()
                            .orElse(null));
            if (dto != null) {
                mBookmarkList.remove(dto);
            }
        }
    }

    public static String removeMobilePrefix(String originalUrl) {
        if (originalUrl.contains("://m.")) {
            return originalUrl.replace("://m.", "://");
        } else {
            return originalUrl;
        }
    }

    public static boolean isUrlCollected(ArrayList<HttpBookmarkDto> mBookmarkList, String url) {
        List<HttpBookmarkDto> filteredList = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // API level < 24
            filteredList = new ArrayList<>();
            for (HttpBookmarkDto bookmarking : mBookmarkList) {
                if (bookmarking.getUrl().contains(url)) {
                    filteredList.add(bookmarking);
                }
            }
        } else {
            // API level >= 24
            filteredList = mBookmarkList.stream().filter(bookmarking -> hasUrlContaining(url, bookmarking)).collect(Collectors.toList());
        }

        // The whole matching list is built only to test that it is not empty.
        boolean isUrlCollected = !filteredList.isEmpty();
        Logger.d("isUrlCollected:" + isUrlCollected);
        return isUrlCollected;
    }

    // This method is defined to make the lambda expression more readable
    public static boolean hasUrlContaining(String url, HttpBookmarkDto bookmarking) {
        // Same substring rule as matchesBookmarkUrl, used by the stream branch of isUrlCollected.
        return bookmarking.getUrl().contains(url);
    }

    // Define the removeTrailingSlash method
    public static String removeTrailingSlash(String url) {
        // Removes only one slash: "a.com//" becomes "a.com/", and "" stays "".
        if (url.endsWith("/")) {
            return url.substring(0, url.length() - 1);
        } else {
            return url;
        }
    }

    /**
     * onError receives -1 and an empty message for transport errors, or the server code and
     * message for failures.
     */
    public interface AddBookmarkCallback {
        void onData(int id);

        void onError(int code, String msg);
    }

    /**
     * Called only when the list request succeeds.
     */
    public interface BookmarkListCallback {
        void onData(List<HttpBookmarkDto> list);
    }

    /**
     * onError carries the transport error text; onFailure carries the server response.
     */
    public interface BookmarkActionCallback {
        void onError(String msg);

        void onSuccess(Boolean data);

        void onFailure(AppResponse response);
    }

    /**
     * Receives the path of the saved JPEG.
     */
    public interface CaptureCallback {
        void onData(String path);
    }

    /**
     * Casts the context to BaseActivity, so any other Context throws ClassCastException; posting
     * to the UI thread lets capture tasks call this from any thread.
     */
    public final void dismissProgressOnUi(Context context) {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 调用需要在主线程执行的方法
                ((BaseActivity) context).dismissMessageDialog();
            }
        });
    }
}
