/*
 * Drops repeated clicks on a view by wrapping a callback in a listener that remembers when it last
 * let a click through. Each call builds its own listener, so every view keeps separate timing.
 */
package com.talranex.uitils;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ClickUtils {

    /**
     * 设置非双击点击监听（支持自定义间隔）
     * @param intervalMillis 防抖间隔（毫秒）
     * @param onClickAction 点击回调（除了防抖时间以外，其他事件交由外部处理）
     */
    public static void setOnNotDoubleClickListener(View view, int intervalMillis, Function1<? super View, Unit> onClickAction) {
        // The view's existing click listener is replaced by this one.
        DebouncedClickListener listener = new DebouncedClickListener(intervalMillis) {
            @Override
            public void onNoDoubleClick(View view) {
                onClickAction.invoke(view);
            }
        };
        view.setOnClickListener(listener);
    }

    // 默认参数版本：mask 第 1 位被置位时使用默认间隔 1000 毫秒
    public static void setOnNotDoubleClickListenerDefault(View view, int intervalMillis, Function1<? super View, Unit> onClickAction, int mask, Object marker) {
        // When bit 1 of mask is set, the interval is always 1000 ms, whatever intervalMillis
        // holds.
        setOnNotDoubleClickListener(view, (mask & 1) != 0 ? 1000 : intervalMillis, onClickAction);
    }

    // 通用非双击监听器基类（可复用）
    public static abstract class DebouncedClickListener implements View.OnClickListener {
        /**
         * Holds the time of the last accepted click, not the last click. Zero means no click has
         * been accepted yet.
         */
        public long lastClickTime;
        public final long intervalMillis;

        public DebouncedClickListener(int intervalMillis) {
            this.intervalMillis = intervalMillis;
        }
        @Override
        public void onClick(View v) {
            // The first click always passes, so no gap is measured for it.
            if (lastClickTime == 0) {
                if (v!=null){
                    onNoDoubleClick(v);
                }
                lastClickTime = System.currentTimeMillis();
                return;
            }
            long currentTime = System.currentTimeMillis();
            // The absolute value makes a backward clock jump count by its size. For example, with
            // an interval of 1000 and an accepted click at 5000, a click at 5600 is dropped. A
            // click at 6000 is also dropped, because the gap must be strictly greater. A click at
            // 6001 passes.
            long gap = Math.abs(currentTime - lastClickTime);
            if (gap > this.intervalMillis) {
                lastClickTime = currentTime;
                if (v!=null){
                    onNoDoubleClick(v);
                }
            }
        }

        // 子类实现具体点击逻辑
        public abstract void onNoDoubleClick(View v);
    }
}
