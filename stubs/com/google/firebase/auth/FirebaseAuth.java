package com.google.firebase.auth;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Auth (firebase-auth is not served). Plain stand-in: it signs in the phone's
 * one Apple user, Apple id {@value #APPLE_USER_ID}, name {@value #APPLE_USER_NAME}. A sign-in with
 * the Apple provider ("apple.com") succeeds with that user, whose credential is an OAuthCredential
 * with the id token "apple:" + the user's Apple id, which tells the app's server which Apple user it
 * is; that user is then the current one until signOut (its own Firebase ID token is not available).
 * Any other provider fails with an exception that says it is not available. A sign-in completes at
 * once, so none is ever pending. No FirebaseApp stands behind the stand-in (the app has no Firebase
 * settings), so listeners, which may read getApp(), are kept but never called.
 */
public final class FirebaseAuth {
    public static final String APPLE_USER_ID = "001842.7c3e5a9d0b2f4e61a8d5c7b9e0f1a2b3.0412";
    public static final String APPLE_USER_NAME = "Apple Phone User";
    private static final String APPLE = "apple.com";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseApp getApp() {
        return FirebaseApp.getInstance();
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> getPendingAuthResult() {
        return null;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        if (!APPLE.equals(provider.getProviderId())) {
            return Tasks.forException(new UnsupportedOperationException(
                    "Sign-in with " + provider.getProviderId() + " is not available"));
        }
        FirebaseUser user = new AppleUser();
        OAuthCredential credential = new OAuthCredential() {
            @Override
            public String getIdToken() {
                return "apple:" + APPLE_USER_ID;
            }

            @Override
            public String getProvider() {
                return APPLE;
            }

            @Override
            public String getSignInMethod() {
                return APPLE;
            }
        };
        currentUser = user;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }

            @Override
            public AuthCredential getCredential() {
                return credential;
            }
        });
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public void signOut() {
        currentUser = null;
    }

    /** The phone's one Apple user, signed in through Firebase. */
    private static final class AppleUser extends FirebaseUser {
        @Override
        public String getUid() {
            return APPLE_USER_ID;
        }

        @Override
        public String getProviderId() {
            return APPLE;
        }

        @Override
        public String getEmail() {
            return null;
        }

        @Override
        public String getDisplayName() {
            return APPLE_USER_NAME;
        }

        @Override
        public String getPhoneNumber() {
            return null;
        }

        @Override
        public Uri getPhotoUrl() {
            return null;
        }

        @Override
        public String getTenantId() {
            return null;
        }

        @Override
        public List<? extends UserInfo> getProviderData() {
            return Collections.singletonList(this);
        }

        @Override
        public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
            return Tasks.forException(new UnsupportedOperationException("Firebase ID tokens are not available"));
        }
    }
}
