package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the Facebook SDK's GraphRequest. It answers its callback on the main thread: "me",
 * with the signed-in user's token, with that user's id and name (the current Profile, all that
 * the phone's one user shares); a token that isn't the signed-in user's is refused, and any other
 * path is not available.
 */
public class GraphRequest {
    static final String NOT_AVAILABLE = "This Graph API path is not available";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void executeAsync() {
        GraphResponse response;
        Profile user = Profile.getCurrentProfile();
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken() || user == null) {
            response = new GraphResponse(null, new FacebookRequestError("Error validating access token"));
        } else if (!"me".equals(graphPath)) {
            response = new GraphResponse(null, new FacebookRequestError(NOT_AVAILABLE + ": " + graphPath));
        } else {
            response = new GraphResponse(new JSONObject(Map.of("id", accessToken.getUserId(), "name", user.getName())), null);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }
}
