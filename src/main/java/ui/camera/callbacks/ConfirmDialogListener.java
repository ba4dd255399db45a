/*
 * Two no-argument callbacks, one for confirming and one for cancelling.
 */
package ui.camera.callbacks;

public interface ConfirmDialogListener {

    void confirm();

    void cancel();

}
