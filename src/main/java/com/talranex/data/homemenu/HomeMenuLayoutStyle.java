/*
 * Pairs each home menu layout style with a six digit code from 302100 to 302102. Only the
 * enum-to-code direction exists, so turning a stored code back into a style needs a scan of
 * allValues.
 */
package com.talranex.data.homemenu;

/**
 * 首页菜单布局样式
 */
public enum HomeMenuLayoutStyle {
    STYLE_ALSAREL_NORMAL(302100),

    STYLE_ALSAREL_CUSTOM(302101),

    STYLE_LABELNIZE_NORMAL(302102);

    private final int style;

    HomeMenuLayoutStyle(int style) {
        this.style = style;
    }

    public static HomeMenuLayoutStyle[] allValues() {
        return new HomeMenuLayoutStyle[]{STYLE_ALSAREL_NORMAL, STYLE_ALSAREL_CUSTOM, STYLE_LABELNIZE_NORMAL};
    }

    public int getStyle() {
        return style;
    }
}
