/*
 * Receives a completed Facebook login's token, Graph user JSON and profile.
 */
package app.facebook;

import com.facebook.AccessToken;
import com.facebook.Profile;

import org.json.JSONObject;

public interface LoginCallback {

    void result(AccessToken accessToken, JSONObject object, Profile profile);
}
