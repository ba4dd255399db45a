/*
 * Initializes Firebase for the host activity. If no FirebaseApp exists yet for that context, it
 * creates the default one; otherwise it leaves the existing apps alone and logs each one's name.
 */
package app.social.login;

import com.google.firebase.FirebaseApp;
import com.galnotra.android.zhprint.app.BaseActivity;

import log.Logger;

import apple.auth.AppleSignInCallback;

import apple.auth.AppleSignInHelper;

/**
 * 功能描述：FirebaseApp初始化相关代理类
 * <p>
 */
public class FirebaseInitProxy extends AppleSignInHelper {

    public FirebaseInitProxy(BaseActivity activity, AppleSignInCallback callback) {
        super(activity, callback);
    }

    @Override
    public void init() {
        if (FirebaseApp.getApps(activity).isEmpty())
            FirebaseApp.initializeApp(activity);
        else {
            for (FirebaseApp app : FirebaseApp.getApps(activity)) {
                Logger.d("Name:%s   app:%s", app.getName(), app.toString());
            }
        }
    }
}
