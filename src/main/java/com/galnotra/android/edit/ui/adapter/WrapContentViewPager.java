/*
 * Sizes a ViewPager to the aspect ratio of its current page instead of the full space it is
 * offered. onMeasure finds the page view tagged "page_" plus the stored position and measures it
 * unconstrained to learn its own size. It then fits that size inside the parent's size, minus a 15
 * dp margin on each side, and measures both the page and the pager to the result.
 * setCurrentPagePosition changes which page drives the size and asks for a new layout.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

//固定高度图片自适应的效果
public class WrapContentViewPager extends ViewPager {
    /**
     * Defaults to 0, so until setCurrentPagePosition is called the page tagged page_0 sets the
     * size.
     */
    private int currentPagePosition = 0;
    public WrapContentViewPager(Context context) {
        super(context);
    }
    // 构造方法（XML布局适配）
    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = findViewWithTag("page_" + currentPagePosition);
        // 15 dp converted to pixels and rounded; at density 2 this is (int) 30.5 = 30 px.
        int padding = (int) (getContext().getResources().getDisplayMetrics().density * 15 + 0.5f);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidth = parentWidth - padding * 2;
        int maxHeight = parentHeight - padding * 2;

        int finalWidth = parentWidth;
        int finalHeight = parentHeight;

        if (child != null) {
            // UNSPECIFIED specs let the page report its own preferred size.
            int originWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int originHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(originWidthSpec, originHeightSpec);

            int originWidth = child.getMeasuredWidth();
            int originHeight = child.getMeasuredHeight();

            // With no tagged page, or a page of zero size, the pager keeps the parent's full size.
            if (originWidth > 0 && originHeight > 0) {
                float aspectRatio = (float) originWidth / originHeight;

                // Example with a 1080 x 1600 parent at density 2: the fit area is 1020 x 1540. A
                // 2040 x 1020 page has ratio 2.0, is too wide and becomes 1020 x 510. A 500 x 250
                // page fits, so it is scaled up by min(2.04, 6.16) = 2.04 to 1020 x 510.
                if (originWidth > maxWidth) {
                    finalWidth = maxWidth;
                    finalHeight = (int) (maxWidth / aspectRatio);
                } else if (originHeight > maxHeight) {
                    finalWidth = (int) (maxHeight * aspectRatio);
                    finalHeight = maxHeight;
                } else {
                    float scale = Math.min((float) maxWidth / originWidth, (float) maxHeight / originHeight);
                    finalWidth = (int) (originWidth * scale);
                    finalHeight = (int) (originHeight * scale);
                }

                int measuredWidthSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
                int measuredHeightSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);
                // Measuring the page again with EXACTLY specs makes it lay out at the fitted size
                // rather than the size from super.onMeasure.
                child.measure(measuredWidthSpec, measuredHeightSpec);
            }
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }

    public void setCurrentPagePosition(int position) {
        this.currentPagePosition = position;
        requestLayout(); // 触发重新布局（onMeasure）
    }

}
