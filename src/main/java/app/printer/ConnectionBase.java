/*
 * Base for a printer link that reports its lifecycle to the main thread. onConnected,
 * onConnectFailed and onClosed each post a WifiConfig task carrying code 1, 2 or 3, and only a
 * failure passes its error text.
 */
package app.printer;

import sdkutils.MainHandler;
import app.callback.ConnectListener2;

public abstract class ConnectionBase {
    public boolean connected;
    public ConnectListener2 listener;

    public abstract boolean isConnect();

    public abstract void disconnect_SDK(String reason);

    public void setListener(ConnectListener2 listener) {
        this.listener = listener;
    }

    public void onClosed() {
        MainHandler mainHandler = MainHandler.getInstance();
        WifiConfig task = new WifiConfig(this, 3, null);
        mainHandler.handler.post(task);
    }

    public void onConnectFailed(String errorMessage) {
        MainHandler mainHandler = MainHandler.getInstance();
        WifiConfig task = new WifiConfig(this, 2, errorMessage);
        mainHandler.handler.post(task);
    }

    public void onConnected() {
        // Set before posting, so code on other threads sees the link as connected before the
        // main-thread task runs; none of the shown methods clears it.
        connected = true;
        MainHandler mainHandler = MainHandler.getInstance();
        WifiConfig task = new WifiConfig(this, 1, null);
        mainHandler.handler.post(task);
    }
}
