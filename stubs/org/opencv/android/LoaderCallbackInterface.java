package org.opencv.android;

/**
 * Stand-in for OpenCV's LoaderCallbackInterface (gone from every served OpenCV): the answer of
 * loading the OpenCV library.
 */
public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
