/*
 * Keeps one lazily created shared instance holding the application context and at most one
 * listener; onTidyComplete notifies that listener if one is set, otherwise does nothing.
 */
package privelio;

import android.content.Context;

public class TidyManager {
    public static TidyManager instance = null;
    public TidyListener tidyListener = null;
    public Context appContext = null;

    public TidyManager(Context context) {
        // Storing the application context keeps the instance from holding a shorter-lived context.
        appContext = context.getApplicationContext();
    }

    public static TidyManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; contexts passed later are ignored.
            instance = new TidyManager(context);
        }
        return instance;
    }


    public void onTidyComplete() {
        if (tidyListener != null) {
            tidyListener.onSuccess();
        }
    }


    public void setTidyListenerManager(TidyListener tidyListener) {
        // Replaces any earlier listener; passing null silences onTidyComplete.
        this.tidyListener = tidyListener;
    }
}
