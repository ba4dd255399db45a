/*
 * Highlight step for the guide_home_mine_template layout, the same layout MineTemplateGuideView
 * inflates. It is the only step shown that overrides getShape, choosing a rectangle. It also
 * returns a corner radius of 0 and padding of 12, where the other steps use 10.
 */
package com.galnotra.android.edit.ui.guide;

import android.app.Activity;
import android.view.View;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.highlight.HighlightShape;
import app.guide.highlight.GuideStep;

import java.util.ArrayList;
import java.util.List;

public class HomeMineTemplateTargetGuide extends GuideStep {
    
    
    public HomeMineTemplateTargetGuide(Activity mActivity, View targetView) {
        super(mActivity, targetView);
    }
    
    @Override
    public int hintViewLayoutResId() {
        return R.layout.guide_home_mine_template;
    }
    
    @Override
    public View getDismissView() {
        // Before GuideStep sets hintView this returns null; afterward it returns guide_ok_tv from
        // the inflated hint.
        return hintView != null ? hintView.findViewById(R.id.guide_ok_tv) : null;
    }
    
    @Override
    public List<Integer> unFlippedChildId() {
        // A new one-element list is created per call through an anonymous ArrayList subclass.
        return new ArrayList<Integer>() {{
            add(R.id.guide_triangle_img);
        }};
    }
    
    @Override
    public long getBuildTargetType() {
        return 1101101002L;
    }
    
    @Override
    public int getPadding() {
        return 12;
    }
    
    @Override
    public float getCornerRadius() {
        return 0;
    }
    
    @Override
    public HighlightShape getShape() {
        return HighlightShape.RECTANGLE;
    }
}
