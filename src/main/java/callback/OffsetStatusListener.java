/*
 * Notification with no arguments that an offset status has changed.
 */
package callback;

public interface OffsetStatusListener {
    void onOffsetStatusChanged();
}
