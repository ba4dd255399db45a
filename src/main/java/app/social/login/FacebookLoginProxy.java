/*
 * Wires Facebook login into a host activity and offers two static helpers that walk a user's
 * media. init turns off advertiser-ID collection, creates the CallbackManager and registers a
 * login callback on the shared LoginManager. On success the access token goes to fetchUserProfile
 * through forwardToken, while cancel and error are only logged. loadAlbumsAndPhotos and
 * loadInstagramMedia each take an access token and chain asynchronous requests: each step starts
 * only from the previous step's success callback, and any error ends the chain with a log line.
 */
package app.social.login;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.AuthenticationToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.galnotra.android.edit.ui.bean.FBAlbum;
import com.galnotra.android.edit.ui.bean.FBPhoto;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.facebook.BaseFacebookLogin;

import app.facebook.FacebookMediaLoader;

import app.facebook.LoginCallback;

import log.Logger;

import app.instagram.InstagramApiClient;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

public class FacebookLoginProxy extends BaseFacebookLogin {
    public FacebookLoginProxy(BaseActivity activity, LoginCallback callback) {
        super(activity, callback);
    }

    @Override
    public void init() {
        // Turned off before the login callback is set up, so the login flow below runs with
        // advertiser-ID collection already disabled.
        FacebookSdk.setAdvertiserIDCollectionEnabled(false);

        // LoginManager reports login results only through the CallbackManager it was registered
        // with, and this field holds that manager.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken token = loginResult.getAccessToken();
                        forwardToken(FacebookLoginProxy.this, token);

                        // getAuthenticationToken() may return null, so getToken() is read only
                        // behind a null check; the resulting string serves just as that test
                        // before the nonce and header are logged.
                        final String authenticationToken =
                                loginResult.getAuthenticationToken() == null ? null : loginResult.getAuthenticationToken().getToken();
                        if (null != authenticationToken) {
                            AuthenticationToken authenticationToken1 = loginResult.getAuthenticationToken();
                            Logger.d("expectedNonce:%s    header:%s",
                                      authenticationToken1.getExpectedNonce(),
                                      authenticationToken1.getHeader().toString());
                        }

                        Logger.d("----------->>>>>>>>-----------onSuccess AccessToken:%s    loginResult:%s", loginResult.getAccessToken(), loginResult.toString());
                    }

                    @Override
                    public void onCancel() {
                        Logger.w("----------->>>>>>>>-----------onCancel");
                    }

                    @Override
                    public void onError(@NonNull FacebookException exception) {
                        Logger.e("----------->>>>>>>>-----------onError:" + exception.getLocalizedMessage());
                    }
                });
    }





    /**
     * Static bridge from the anonymous callback to the instance's fetchUserProfile.
     */
    public static void forwardToken(FacebookLoginProxy proxy, AccessToken token) {
        proxy.fetchUserProfile(token);
    }

    /**
     * Lists all albums, picks one of type mobile, then lists that album's photos; nothing is
     * returned, and the results only go to the log.
     */
    public static void loadAlbumsAndPhotos(AccessToken token) {
        final FacebookMediaLoader loader = new FacebookMediaLoader(token);

        loader.loadAllAlbums(new FacebookMediaLoader.AlbumCallback() {
            @Override
            public void onSuccess(List<FBAlbum> list) {
                FBAlbum camera = null;
                // The loop keeps going after a match, so the last mobile album wins: for types
                // [profile, mobile, mobile], camera ends as the third album.
                for (FBAlbum album : list) {
                    Logger.d(album.toString());
                    if (album.type.equals("mobile"))
                        camera = album;
                }
                // A list with no mobile album, or an empty list, stops here without loading any
                // photos.
                if (camera == null)
                    return;
                loader.loadAllPhotos(camera.id, new FacebookMediaLoader.PhotoCallback() {
                    @Override
                    public void onSuccess(List<FBPhoto> photos) {
                        for (FBPhoto photo : photos) {
                            Logger.d(photo.toString());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.e(error);
                    }
                });
            }

            @Override
            public void onError(String error) {
                Logger.e(error);
            }
        });
    }

    /**
     * Initializes the shared InstagramApiClient with the token, then resolves the Instagram user
     * id, lists that user's media and fetches details for the first item only.
     */
    public static void loadInstagramMedia(AccessToken token) {
        InstagramApiClient.getInstance().init(token);
        InstagramApiClient.getInstance().getInstagramUserId(new InstagramApiClient.Callback2<String>() {
            @Override
            public void onSuccess(String instagramTd) {
                InstagramApiClient.getInstance().getUserMedia(instagramTd, new InstagramApiClient.Callback2<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> results) {
                        for (String media : results) {
                            Logger.d("UserMedia:" + media);
                        }

                        // An empty media list ends the chain here, since results.get(0) below
                        // would otherwise throw IndexOutOfBoundsException.
                        if (results.isEmpty())
                            return;

                        InstagramApiClient.getInstance().getMediaDetail(results.get(0), new InstagramApiClient.Callback2<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                Logger.d("result:%s", result.toString());
                            }

                            @Override
                            public void onError(String message) {
                                Logger.e("getMediaDetail Error:%s", message);
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        Logger.e("getUserMedia Error:%s", message);
                    }
                });
            }

            @Override
            public void onError(String message) {
                Logger.e("getInstagramUserId Error:%s", message);
            }
        });
    }


}
