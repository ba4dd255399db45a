/*
 * Callback interface with one argument-free click notification.
 */
package com.galnotra.android.image.listener;

public interface OnFragmentInteractionListener {
    void onClick();
}
