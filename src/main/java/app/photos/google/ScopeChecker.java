/*
 * Reports whether a signed-in account was granted the read-only Photos Library scope that
 * GooglePhotosLoader requests tokens for, by comparing each granted scope URI.
 */
package app.photos.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public class ScopeChecker {
    static public boolean hasPhotosScope(GoogleSignInAccount acc) {
        for (Scope s : acc.getGrantedScopes()) {
            if ("https://www.googleapis.com/auth/photoslibrary.readonly".equals(s.getScopeUri())) {
                return true;
            }
        }
        return false;
    }
}
