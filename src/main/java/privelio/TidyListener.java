/*
 * Callback with one method, run by TidyManager.onTidyComplete when a listener is set.
 */
package privelio;

public interface TidyListener {
    void onSuccess();
}
