package http;

import com.galnotra.android.base_lib.http.interfaces.IAppRequest;

import app.network.AppHttpClient;

/**
 * Where business code gets the app's request client.
 */
public class AppHttp {

    public static IAppRequest getAppRequest() {
        return AppHttpClient.getInstance();
    }

    /** The same client under the name some screens use. */
    public static class AppRequestManager {
        public static IAppRequest getAppRequest() {
            return AppHttp.getAppRequest();
        }
    }
}
