/*
 * Highlight step that uses the guide_home_menu_more layout, the same one MenuMoreGuideView
 * inflates. It differs from HomeConnectDevicesTargetGuide in three ways: its step type value, a
 * corner radius computed from 8.0 by DensityUtils.dp2px instead of a literal, and right alignment
 * of the hint.
 */
package com.galnotra.android.edit.ui.guide;

import android.app.Activity;
import android.view.View;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.highlight.HintViewAlign;
import app.guide.highlight.GuideStep;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuMoreTargetGuide extends GuideStep {
    
    
    public HomeMenuMoreTargetGuide(Activity mActivity, View targetView) {
        super(mActivity, targetView);
    }
    
    @Override
    public int hintViewLayoutResId() {
        return R.layout.guide_home_menu_more;
    }
    
    @Override
    public View getDismissView() {
        // Returns null before hintView is set; after that it returns the guide_ok_tv view from
        // the hint layout.
        return hintView != null ? hintView.findViewById(R.id.guide_ok_tv) : null;
    }
    
    @Override
    public List<Integer> unFlippedChildId() {
        // The anonymous list subclass holds only guide_triangle_img and is rebuilt on each call.
        return new ArrayList<Integer>() {{
            add(R.id.guide_triangle_img);
        }};
    }
    
    @Override
    public long getBuildTargetType() {
        return 1101101001L;
    }
    
    @Override
    public int getPadding() {
        return 10;
    }
    
    @Override
    public float getCornerRadius() {
        // Unlike the literal radii in the sibling steps, this value comes from DensityUtils, so it
        // can vary by device.
        return DensityUtils.dp2px(8.0F);
    }
    
    @Override
    public HintViewAlign getHintAlign() {
        // Overriding getHintAlign replaces whatever default GuideStep applies;
        // HomeConnectDevicesTargetGuide keeps that default.
        return HintViewAlign.RIGHT;
    }
    
    
}
