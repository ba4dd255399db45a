/*
 * Highlight step for the guide_home_paper_type layout, the same one PaperTypeGuideView inflates.
 * Its corner radius of 180 and padding of 10 match HomeConnectDevicesTargetGuide. It adds right
 * alignment of the hint and uses its own step type value, one above the mine-template step.
 */
package com.galnotra.android.edit.ui.guide;

import android.app.Activity;
import android.view.View;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.highlight.HintViewAlign;
import app.guide.highlight.GuideStep;

import java.util.ArrayList;
import java.util.List;

public class HomePaperTypeTargetGuide extends GuideStep {
    
    
    public HomePaperTypeTargetGuide(Activity mActivity, View targetView) {
        super(mActivity, targetView);
    }
    
    @Override
    public int hintViewLayoutResId() {
        return R.layout.guide_home_paper_type;
    }
    
    @Override
    public View getDismissView() {
        // Returns null until GuideStep has assigned hintView.
        return hintView != null ? hintView.findViewById(R.id.guide_ok_tv) : null;
    }
    
    @Override
    public List<Integer> unFlippedChildId() {
        // Each call returns a new anonymous ArrayList subclass containing guide_triangle_img.
        return new ArrayList<Integer>() {{
            add(R.id.guide_triangle_img);
        }};
    }
    
    @Override
    public long getBuildTargetType() {
        return 1101101003L;
    }
    
    @Override
    public int getPadding() {
        return 10;
    }
    
    @Override
    public float getCornerRadius() {
        return 180;
    }
    
    @Override
    public HintViewAlign getHintAlign() {
        return HintViewAlign.RIGHT;
    }
    
    
}
