package callback;

/** Receives what a printer pushes while it prints its self-check page. */
public interface SelfCheckPageCallback {

    void onPushData(byte[] data);
}
