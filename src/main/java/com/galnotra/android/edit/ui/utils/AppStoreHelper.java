package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Google Play: whether its services are on the phone and reachable, and opening the app's store
 * page for a review.
 */
public class AppStoreHelper {

    public static final String GMS_PACKAGE = "com.google.android.gms";

    public interface ReviewCallback {
        void OnCompleteListener();

        void OnErrorListener();
    }

    public static boolean isGooglePlayServicesInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** Whether Google answers within 3 s; blocks, so call it off the main thread. */
    public static boolean canAccessGoogle() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("https://www.google.com/generate_204").openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int code = connection.getResponseCode();
            return code >= 200 && code < 400;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Opens the app's page in the Play Store app; the callback tells whether one could open it. */
    public static void launchGooglePlay(Activity activity, ReviewCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.setPackage("com.android.vending");
        try {
            activity.startActivity(intent);
            callback.OnCompleteListener();
        } catch (ActivityNotFoundException e) {
            callback.OnErrorListener();
        }
    }

    /** Opens the app's store page in whatever can show it, the browser at least. */
    public static void jumpToGoogle(Context context) {
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, web).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
                LogUtils.w("no app opens " + web);
            }
        }
    }
}
