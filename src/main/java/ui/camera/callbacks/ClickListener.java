/*
 * Single no-argument click callback, usable as a lambda target.
 */
package ui.camera.callbacks;

public interface ClickListener {
    void onClick();
}
