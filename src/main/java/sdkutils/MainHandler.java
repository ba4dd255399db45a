/*
 * Shared holder, created on first use, of a Handler bound to the main looper so that code can post
 * work to the UI thread.
 */
package sdkutils;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    public static MainHandler instance;

    public final Handler handler;

    public static MainHandler getInstance(){
        if (instance == null){
            instance = new MainHandler();
        }
        return instance;
    }

    /**
     * The constructor is public, so other instances besides the shared one can be created.
     */
    public MainHandler(){
        handler = new Handler(Looper.getMainLooper());
    }

}
