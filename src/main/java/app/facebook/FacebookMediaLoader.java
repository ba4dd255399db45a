/*
 * Loads a user's Facebook albums, or the photos of one album, by chaining asynchronous Graph API
 * GET requests across result pages. A public load method starts the first request with a fresh
 * list. Each response handler parses its page, appends the items to that same list, and follows
 * the response's next-page request with itself as callback until no next link remains. The
 * caller's callback then gets the accumulated list once through onSuccess, or an error message
 * through onError as soon as any page fails.
 */
package app.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.galnotra.android.edit.ui.bean.FBAlbum;
import com.galnotra.android.edit.ui.bean.FBPhoto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import log.Logger;

public class FacebookMediaLoader {

    // 用于获取 Album 和 Photo 列表
    public final AccessToken accessToken;

    public FacebookMediaLoader(AccessToken token) {
        this.accessToken = token;
    }

    /**
     * 获取全部相册（自动分页）
     */
    public void loadAllAlbums(AlbumCallback callback) {
        requestAlbumsPage("/me/albums", new ArrayList<>(), callback);
    }

    /**
     * 获取指定相册全部照片（自动分页）
     */
    public void loadAllPhotos(String albumId, PhotoCallback callback) {
        List<FBPhoto> result = new ArrayList<>();
        requestPhotosPage("/" + albumId + "/photos", result, callback);
    }

    // ==== 实现递归请求 album 列表分页 ====
    public void requestAlbumsPage(String url, List<FBAlbum> result, AlbumCallback callback) {
        // Only the first page goes through here; later pages are requested from the previous
        // response's paging link.
        GraphRequest request = new GraphRequest(
                accessToken,
                url,
                null,
                HttpMethod.GET,
                response -> handleAlbumsResponse(callback, result, response)
        );

        Bundle params = new Bundle();
        // The nested cover_photo{picture} selection makes each album carry its cover's picture
        // URL, which handleAlbumsResponse reads back.
        params.putString("fields", "id,name,count,type,created_time,cover_photo{picture}");
        request.setParameters(params);
        request.executeAsync();
    }

    // ===== 实现递归请求 photo 列表分页 ====
    public void requestPhotosPage(String url, List<FBPhoto> result, PhotoCallback callback) {
        // Only the first page is issued here; handlePhotosResponse requests the later ones.
        GraphRequest request = new GraphRequest(
                accessToken,
                url,
                null,
                HttpMethod.GET,
                response -> handlePhotosResponse(callback, result, response)
        );

        Bundle params = new Bundle();
        params.putString("fields", "id,picture,images,width,height,created_time");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Converts Graph timestamps to epoch milliseconds; Z expects a numeric offset such as +0000,
     * and strict parsing rejects out-of-range parts. Null returns 0 silently, while an empty
     * string (what optString gives for a missing key) or unparsable text returns 0 after a
     * warning.
     */
    public final long parseTime(String ts) {
        if (ts == null) return 0L;
        try {
            // A fresh formatter per call avoids sharing SimpleDateFormat, which is not
            // thread-safe, between calls.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            sdf.setLenient(false);
            return sdf.parse(ts).getTime();
        } catch (Exception e) {
            Logger.w("parseTime failed: " + ts);
            return 0L;
        }
    }

    public final void handleAlbumsResponse(AlbumCallback callback, List<FBAlbum> resultAlbums, GraphResponse response) {
        if (response.getError() != null) {
            Logger.e("getUserAlbums error: " + response.getError().getErrorMessage());
            // An error on any page ends the whole load; albums already collected are not
            // delivered.
            callback.onError(response.getError().getErrorMessage());
            return;
        }

        JSONObject json = response.getJSONObject();
        // A null JSON body also falls into the empty-data branch, which is why the paging step
        // below can dereference json without a check.
        JSONArray data = (json != null) ? json.optJSONArray("data") : null;
        if (data == null) {
            callback.onSuccess(new ArrayList<>());
            return;
        }

        for (int i = 0; i < data.length(); i++) {
            JSONObject album = data.optJSONObject(i);
            if (album == null) continue;

            JSONObject cover = album.optJSONObject("cover_photo");
            String coverPic = (cover != null) ? cover.optString("picture") : "";

            FBAlbum fbAlbum = new FBAlbum(
                    album.optString("id"),
                    album.optString("name"),
                    album.optInt("count"),
                    coverPic,
                    album.optString("type"),
                    parseTime(album.optString("created_time"))
            );
            resultAlbums.add(fbAlbum);
        }

        // 分页
        JSONObject paging = json.optJSONObject("paging");
        // optString returns an empty string when there is no next link, so the emptiness test is
        // what ends paging on the last page.
        String next = (paging != null) ? paging.optString("next") : null;
        if (next != null && !next.isEmpty()) {
            // The SDK builds the next request from this response's paging data; replacing its
            // callback keeps the same result list growing.
            GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            nextRequest.setCallback(r -> handleAlbumsResponse(callback, resultAlbums, r));
            nextRequest.executeAsync();
        } else {
            // Reached only after the last page, so onSuccess fires once with the albums from all
            // pages.
            callback.onSuccess(resultAlbums);
        }
    }

    public final void handlePhotosResponse(PhotoCallback callback, List<FBPhoto> resultPhotos, GraphResponse response) {
        if (response.getError() != null) {
            callback.onError(response.getError().getErrorMessage());
            return;
        }

        JSONObject json = response.getJSONObject();
        JSONArray data = (json != null) ? json.optJSONArray("data") : null;
        if (data == null) {
            callback.onSuccess(new ArrayList<>());
            return;
        }

        // --- 处理本页 photo 信息 ---
        List<FBPhoto> photoList = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject photo = data.optJSONObject(i);
            if (photo == null) continue;

            JSONArray images = photo.optJSONArray("images");
            // Takes the source URL of the first images entry; a missing or empty array gives an
            // empty string.
            String largest = (images != null && images.length() > 0) ?
                    images.optJSONObject(0).optString("source") : "";

            FBPhoto fbPhoto = new FBPhoto(
                    photo.optString("id"),
                    photo.optString("picture"),
                    largest,
                    photo.optInt("width"),
                    photo.optInt("height"),
                    parseTime(photo.optString("created_time"))
            );
            photoList.add(fbPhoto);
        }
        // Added after the whole page is parsed, to the list shared across pages that loadAllPhotos
        // created.
        resultPhotos.addAll(photoList);

        // --- 处理分页 ---
        JSONObject paging = json.optJSONObject("paging");
        String next = (paging != null) ? paging.optString("next") : null;
        if (next != null && !next.isEmpty()) {
            GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            nextRequest.setCallback(r -> handlePhotosResponse(callback, resultPhotos, r));
            nextRequest.executeAsync();
        } else {
            callback.onSuccess(resultPhotos);
        }
    }


    /**
     * For each load, exactly one of these two methods is called.
     */
    public interface AlbumCallback {
        void onSuccess(List<FBAlbum> albums);

        void onError(String message);
    }

    public interface PhotoCallback {
        void onSuccess(List<FBPhoto> photos);

        void onError(String message);
    }

}
