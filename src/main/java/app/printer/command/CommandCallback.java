/*
 * Callback pair reporting success, or failure with an integer error code.
 */
package app.printer.command;

public interface CommandCallback {

    void onSuccess();

    void onError(int error);
}
