/*
 * Supplies a guide helper with a hint view inflated from guide_home_connect_devices and fixed
 * placement values. MineTemplateGuideView returns the same placement numbers with a different
 * layout.
 */
package com.galnotra.android.edit.ui.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.guidehelper.GuideProvider;

public class GuideViewBase implements GuideProvider {
    public View guideView;
    
    @Override
    public View getView(LayoutInflater mInflate) {
        // The inflated view is kept in guideView because getDismissView searches it later. Call
        // getView first; before that, getDismissView returns null.
        guideView = mInflate.inflate(R.layout.guide_home_connect_devices, null);
        return guideView;
    }
    
    @Override
    public int getAnchor() {
        return 4;
    }
    
    @Override
    public int getFitPosition() {
        return 16;
    }
    
    @Override
    public int getXOffset() {
        return 0;
    }
    
    @Override
    public int getYOffset() {
        return 10;
    }
    
    @Override
    public View getDismissView() {
        // Looks up guide_ok_tv inside the most recently inflated layout.
        return guideView != null ? guideView.findViewById(R.id.guide_ok_tv) : null;
    }
}
