/*
 * Configures one highlight step. GuideStep receives the activity and the view to highlight. This
 * subclass supplies the hint layout, the view whose tap dismisses the hint, the ids returned from
 * unFlippedChildId, a numeric step type, a corner radius of 180 and padding of 10.
 */
package com.galnotra.android.edit.ui.guide;

import android.app.Activity;
import android.view.View;

import com.talranex.app.common.R;
import app.guide.highlight.GuideStep;

import java.util.ArrayList;
import java.util.List;

public class HomeConnectDevicesTargetGuide extends GuideStep {
    
    
    public HomeConnectDevicesTargetGuide(Activity mActivity, View targetView) {
        super(mActivity, targetView);
    }
    
    @Override
    public int hintViewLayoutResId() {
        return R.layout.guide_home_connect_devices;
    }
    
    @Override
    public View getDismissView() {
        // hintView belongs to GuideStep and is null until the base class fills it, so no lookup
        // happens before then.
        return hintView != null ? hintView.findViewById(R.id.guide_ok_tv) : null;
    }
    
    @Override
    public List<Integer> unFlippedChildId() {
        // Double-brace initialisation creates an anonymous ArrayList subclass holding one id. A
        // fresh list is built on every call.
        return new ArrayList<Integer>() {{
            add(R.id.guide_triangle_img);
        }};
    }
    
    @Override
    public long getBuildTargetType() {
        return 1101101000L;
    }
    
    @Override
    public float getCornerRadius() {
        return 180;
    }
    
    @Override
    public int getPadding() {
        return 10;
    }
}
