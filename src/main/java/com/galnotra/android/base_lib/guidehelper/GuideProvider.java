package com.galnotra.android.base_lib.guidehelper;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One piece of a guide mask: its view, and where it stands beside the highlighted target.
 * getAnchor is the side of the target (GuideMaskView.ANCHOR_*), getFitPosition how the view lines
 * up with the target along that side (GuideMaskView.FIT_*); the offsets are in dp.
 */
public interface GuideProvider {

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();

    /** The view whose click closes the guide, or null. */
    View getDismissView();
}
