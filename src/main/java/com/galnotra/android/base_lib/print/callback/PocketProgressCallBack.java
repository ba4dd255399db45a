/*
 * Single-method callback that receives progress as an integer percentage.
 */
package com.galnotra.android.base_lib.print.callback;

/**
 * @description 进度回调 callBack
 */
public interface PocketProgressCallBack {

    void onProgress(int percent);
}
