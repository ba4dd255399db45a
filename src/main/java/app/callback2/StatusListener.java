/*
 * Callback that passes one int status code to its implementer.
 */
package app.callback2;

public interface StatusListener {

    public void onStatus(int status);
}
