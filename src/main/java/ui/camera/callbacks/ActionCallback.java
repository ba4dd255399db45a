/*
 * Single-method callback interface, so it can be implemented with a lambda.
 */
package ui.camera.callbacks;

public interface ActionCallback {

    public void callback();
}
