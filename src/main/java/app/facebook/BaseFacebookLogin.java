/*
 * Wraps Facebook SDK login for an activity. A subclass wires a CallbackManager in init, onLogin
 * starts a read-permission login, and the host activity must forward its results through
 * onActivityResult. Once a token is available, fetchUserProfile asks the Graph API for basic user
 * fields, logs the user out of the SDK, and hands the token, JSON and profile to the
 * LoginCallback, or only logs them when no callback was given.
 */
package app.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import log.Logger;

import com.facebook.CallbackManager;

public abstract class BaseFacebookLogin {

    public CallbackManager callbackManager;
    public BaseActivity activity;
    public LoginCallback callback;

    /**
     * init() runs from here, before any subclass field initializers, so an override must not rely
     * on subclass fields; it is expected to assign callbackManager, which onActivityResult
     * dereferences.
     */
    public BaseFacebookLogin(BaseActivity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        init();
    }

    public abstract void init();

    public void onLogin() {
        List<String> permissionNeeds = new ArrayList<>();
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");
        // The login outcome comes back as an activity result, so it reaches the SDK only when the
        // host's onActivityResult forwards it.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissionNeeds);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void fetchUserProfile(AccessToken accessToken) {
        // Every date getter is followed by toString, so the token must carry all three dates for
        // this log line to complete.
        Logger.d("userId:%s\n    getApplicationId:%s\n   getLastRefresh:%s\n    getExpires:%s\n   getDataAccessExpirationTime:%s",
                accessToken.getUserId(), accessToken.getApplicationId(), accessToken.getLastRefresh().toString(), accessToken.getExpires().toString(), accessToken.getDataAccessExpirationTime().toString());
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (response.getError() != null) {
                    Logger.w("----------->>>>>>>>-----------response.getError():" + response.getError().getErrorMessage());
                } else {
                    Logger.d(object.toString());

                    // The profile is read before logOut, because logging out clears the SDK's
                    // current profile and token; the callback therefore runs with the SDK already
                    // logged out.
                    Profile profile = Profile.getCurrentProfile();
                    LoginManager.getInstance().logOut();

                    if (callback != null) {
                        callback.result(accessToken, object, profile);
                    } else {
                        Logger.d("----------->>>>>>>>-----------object:" + object.toString());

                        String email = object.optString("email");
                        Logger.d("----------->>>>>>>>-----------userid:" + object.optString("id"));
                        try {
                            String firstName = object.optString("first_name");
                            String lastName = object.optString("last_name");
                            String name = profile.getName();
                            Logger.d(
                                    "----------->>>>>>>>-----------name  " + name
                                            + "  email  " + email
                                            + "  gender  " + object.optString("gender") + "  user_birthday  " + object.optString("birthday")


                                            + "first_name:" + firstName + "\t\t" + "last_name:" + lastName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

        Bundle parameters = new Bundle();
        // This is the field list of the /me request; the fallback branch reads these keys with
        // optString, which yields an empty string for any field that does not come back.
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

}
