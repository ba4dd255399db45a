/*
 * Gathers every collage layout available for a given picture count, or instead marks an entry as a
 * custom style.
 */
package com.galnotra.android.edit.ui.bean.collage;

import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

import collagelayout.CollageThemeLayoutProvider;

import collagealtlayout.CollageAltThemeLayoutProvider;

/**
 * 拼图样式和图片数量
 */
public class CollageStyleBean {

    private List<PuzzleLayout> layoutDataList;//布局数据
    private boolean isCustomStyle;//是不是拼图样式
    private int pictureCount;//图片数量

    public CollageStyleBean(int pictureCount) {
        this.pictureCount = pictureCount;
        layoutDataList = new ArrayList<>();
        // Main theme layouts come first and the alternate ones follow, so list positions keep that
        // order.
        layoutDataList.addAll(CollageThemeLayoutProvider.getAllThemeLayout(pictureCount));
        layoutDataList.addAll(CollageAltThemeLayoutProvider.getAllThemeLayout(pictureCount));
    }

    public List<PuzzleLayout> getLayoutDataList() {
        return layoutDataList;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public boolean isCustomStyle() {
        return isCustomStyle;
    }

    /**
     * 是否拼图样式
     *
     * @param customStyle
     */
    public CollageStyleBean(boolean customStyle) {
        // This constructor leaves layoutDataList null and pictureCount at zero, so
        // getLayoutDataList returns null for such entries.
        this.isCustomStyle = customStyle;
    }
}
