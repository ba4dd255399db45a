package com.galnotra.android.edit.ui.print;

import log.Logger2;

/**
 * Starts the delayed PM230 print with the first bitmap in the list.
 */
public class Print4InchActivity$13 implements Runnable {
    public final Print4InchActivity activity;

    public Print4InchActivity$13(final Print4InchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger2.d("打印PM230  延时1秒开始" + Print4InchActivity.getBitmapPM230List(this.activity).size());
        // get(0) throws if the list is empty, so the list must be filled before this runs.
        this.activity.printImage(Print4InchActivity.getBitmapPM230List(this.activity).get(0));
    }
}
