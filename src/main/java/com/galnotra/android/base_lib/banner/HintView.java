package com.galnotra.android.base_lib.banner;

/**
 * Banner提示View
 */

public interface HintView {
    /**
     * 初始化布局
     */
    void initView(int length, int gravity);

    /**
     * 设置位置
     */
    void setCurrent(int current);
}
