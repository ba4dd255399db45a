/*
 * Touch listener that never consumes an event; returning false lets the view's own onTouchEvent
 * still run.
 */
package com.galnotra.android.edit.ui.widget.edit;

import android.view.MotionEvent;
import android.view.View;

/**
 * 用来处理不能被拖拽的图层的触屏事件
 */

public class EditTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // 返回值代表后续的事件后续的方法是否执行
        // false：表示后续的事件继续执行 true：后续的事件会被打断

        return false;
    }

}
