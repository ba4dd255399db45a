/*
 * Contract through which a finished sign-in hands back its Firebase user and result.
 */
package apple.auth;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

public interface AppleSignInCallback {
    void result(FirebaseUser user, AuthResult authResult);
}
