/*
 * Receives a signed-in account together with a user ID and a raw response string.
 */
package app.photos.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface GoogleSignInCallback {
    void result(GoogleSignInAccount account, String accountUserId, String rawResponse);
}
