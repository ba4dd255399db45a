/*
 * Opens the Google Photos album screen for the account already signed in with Google, and closes
 * the screen when there is none. If the account lacks the Photos grant, a new sign-in flow asks
 * for read-only Photos access and the result comes back through onActivityResult. Otherwise the
 * loader is built at once. Both paths set photoManager before loadAlbums, which calls it directly.
 * Loaded albums are only written to the log.
 */
package com.galnotra.android.edit.ui.album;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.galnotra.android.edit.ui.bean.GoogleAlbum;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.List;

import log.Logger;
import app.photos.google.GooglePhotosLoader;
import app.photos.google.ScopeChecker;

public class GooglePhotoActivity extends BaseActivity {
    private GooglePhotosLoader photoManager;
    /**
     * Links the sign-in launch in requestPhotosPermission to the matching branch in
     * onActivityResult; other request codes are passed only to super.
     */
    private static final int REQ_PHOTOS_SCOPE = 2001;


    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_google_photo;
    }

    @Override
    public void initView() {
        initGoogleAlbum();
    }

    private void initGoogleAlbum() {
        // A null result means no Google account is signed in, so the screen finishes before any
        // loader is built.
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (lastSignedInAccount == null) {
            finish();
            return;
        }

        if(!ScopeChecker.hasPhotosScope(lastSignedInAccount)){
            requestPhotosPermission(lastSignedInAccount);
        } else {
            photoManager = new GooglePhotosLoader(this,lastSignedInAccount);
            loadAlbums();
        }
    }

    private void requestPhotosPermission(GoogleSignInAccount lastSignedInAccount) {
        // Default sign-in options plus the photoslibrary.readonly scope, so the account returned
        // by this flow carries that grant.
        GoogleSignInOptions newOpts =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new Scope(
                                "https://www.googleapis.com/auth/photoslibrary.readonly"))
                        .build();
        GoogleSignInClient newClient = GoogleSignIn.getClient(this, newOpts);
        Intent signInIntent = newClient.getSignInIntent();
        startActivityForResult(signInIntent, REQ_PHOTOS_SCOPE);
    }

    private void loadAlbums() {
        photoManager.loadAllAlbums(new GooglePhotosLoader.AlbumCallback() {
            @Override
            public void onSuccess(List<GoogleAlbum> data) {
                // Each album is written as one log line through GoogleAlbum.toString; nothing is
                // shown on screen.
                for (GoogleAlbum album : data) {
                    Logger.d(album.toString());
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PHOTOS_SCOPE) {
            // The account is read from the returned intent. On success a new loader replaces
            // photoManager and the albums load. On failure the screen closes.
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(acct -> {
                        photoManager = new GooglePhotosLoader(this,acct);
                        loadAlbums();
                    })
                    .addOnFailureListener(e -> finish());
        }
    }

}
