package app.instagram;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the Instagram business account linked to the signed-in Facebook user through the Graph
 * API: its id, its media ids, and one medium's details.
 */
public final class InstagramApiClient {

    /** The answer of one call, or its error message. */
    public interface Callback2<T> {
        void onSuccess(T result);

        void onError(String message);
    }

    private static final InstagramApiClient INSTANCE = new InstagramApiClient();

    private AccessToken accessToken;

    public static InstagramApiClient getInstance() {
        return INSTANCE;
    }

    public void init(AccessToken token) {
        accessToken = token;
    }

    /** The id of the first Instagram business account among the user's pages. */
    public void getInstagramUserId(Callback2<String> callback) {
        get("/me/accounts", "instagram_business_account", callback, json -> {
            JSONArray pages = json.optJSONArray("data");
            for (int i = 0; pages != null && i < pages.length(); i++) {
                JSONObject account = pages.getJSONObject(i).optJSONObject("instagram_business_account");
                if (account != null) {
                    return account.getString("id");
                }
            }
            throw new IllegalStateException("no Instagram business account");
        });
    }

    public void getUserMedia(String instagramId, Callback2<ArrayList<String>> callback) {
        get("/" + instagramId + "/media", "id", callback, json -> {
            ArrayList<String> ids = new ArrayList<>();
            JSONArray media = json.optJSONArray("data");
            for (int i = 0; media != null && i < media.length(); i++) {
                ids.add(media.getJSONObject(i).getString("id"));
            }
            return ids;
        });
    }

    public void getMediaDetail(String mediaId, Callback2<JSONObject> callback) {
        get("/" + mediaId, "id,caption,media_type,media_url,permalink,timestamp", callback, json -> json);
    }

    private interface Reader<T> {
        T read(JSONObject json) throws Exception;
    }

    private <T> void get(String path, String fields, Callback2<T> callback, Reader<T> reader) {
        GraphRequest request = new GraphRequest(accessToken, path, null, HttpMethod.GET,
                (GraphResponse response) -> {
                    if (response.getError() != null) {
                        callback.onError(response.getError().getErrorMessage());
                        return;
                    }
                    JSONObject json = response.getJSONObject();
                    if (json == null) {
                        callback.onError("empty response");
                        return;
                    }
                    T result;
                    try {
                        result = reader.read(json);
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                        return;
                    }
                    callback.onSuccess(result);
                });
        Bundle params = new Bundle();
        params.putString("fields", fields);
        request.setParameters(params);
        request.executeAsync();
    }
}
