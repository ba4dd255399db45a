/*
 * Two no-argument callbacks: an audio permission error and a general error.
 */
package ui.camera.callbacks;

public interface ErrorListener {

    void AudioPermissionError();

    void onError();

}
