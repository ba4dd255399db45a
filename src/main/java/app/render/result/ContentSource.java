/*
 * Exposes one static factory from a non-null string, which throws a RuntimeException when called.
 */
package app.render.result;

import androidx.annotation.NonNull;

public class ContentSource {

    /**@hide*/
    @NonNull
    public static ContentSource fromString(@NonNull String source){
        throw new RuntimeException("Stub!");
    }

}
