package app.printer;

/** 在主线程通知连接状态：1 已连接，2 连接失败，3 已关闭 */
public class WifiConfig implements Runnable {

    private final ConnectionBase connection;
    private final int code;
    private final String message;

    public WifiConfig(ConnectionBase connection, int code, String message) {
        this.connection = connection;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (connection.listener == null) {
            return;
        }
        switch (code) {
            case 1:
                connection.listener.onConneted();
                break;
            case 2:
                connection.listener.onConnetFailed(message);
                break;
            case 3:
                connection.listener.closed();
                break;
            default:
                break;
        }
    }
}
