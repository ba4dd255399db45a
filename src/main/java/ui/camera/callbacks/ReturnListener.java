/*
 * Single no-argument onReturn callback that lambdas can implement.
 */
package ui.camera.callbacks;

public interface ReturnListener {

    void onReturn();

}
