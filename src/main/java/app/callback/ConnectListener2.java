package app.callback;

/** Follows a printer connection (the names keep the spelling callers use). */
public interface ConnectListener2 {

    void onConneted();

    void onConnetFailed(String msg);

    void closed();
}
