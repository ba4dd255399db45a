package com.talranex.data.edit;

/**
 * 图片类型
 */
public class ImageProcessing {
    /**
     * 无
     */
    public static final int NONE = 0;
    /**
     * 文字增强
     */
    public static final int TEXT_ADDITION = 1;
    /**
     * 线条绘画
     */
    public static final int LINE_DRAWING = 2;
    /**
     * 素描效果
     */
    public static final int SKETCH = 3;
    /**
     * 灰度图
     */
    public static final int GRAY = 4;
    /**
     * 底片效果
     */
    public static final int NEGATIVE_FILM = 5;
//    怀旧效果
    public static final int NOSTALGIA = 6;
}
