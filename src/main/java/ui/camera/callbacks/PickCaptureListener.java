/*
 * Single no-argument callback method, so lambdas and method references can implement it.
 */
package ui.camera.callbacks;

public interface PickCaptureListener {
    void openPickCapture();
}
