package app.log;

/** Where the printer SDK writes its log lines, when the app sets one on BluetoothPrinterManager. */
public interface AppContext {

    void msg(String tag, String msg);
}
