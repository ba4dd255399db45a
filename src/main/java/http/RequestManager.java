package http;

import com.galnotra.android.base_lib.http.interfaces.IAppRequest;

/**
 * The app's request client under the name the popup manager uses; see AppHttp.
 */
public class RequestManager {

    public static IAppRequest getAppRequest() {
        return AppHttp.getAppRequest();
    }
}
