package com.galnotra.android.edit.ui.widget.action;

import com.talranex.app.common.R;

/**
 * Window animation styles that dialogs pass to setAnimStyle.
 */
public interface AnimAction {

    /** iOS-like fade and scale */
    int ANIM_IOS = R.style.IOSAnimStyle;

    /** scale from the centre */
    int ANIM_SCALE = R.style.ScaleAnimStyle;
}
