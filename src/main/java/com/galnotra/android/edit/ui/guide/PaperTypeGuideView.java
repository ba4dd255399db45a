/*
 * Supplies a guide helper with a view inflated from guide_home_paper_type. Its placement values
 * are the same as MenuMoreGuideView's, so only the layout differs.
 */
package com.galnotra.android.edit.ui.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.guidehelper.GuideProvider;

public class PaperTypeGuideView implements GuideProvider {
    public View guideView;
    
    @Override
    public View getView(LayoutInflater mInflate) {
        // guideView holds the latest inflation, and getDismissView searches that view.
        guideView = mInflate.inflate(R.layout.guide_home_paper_type, null);
        return guideView;
    }
    
    @Override
    public int getAnchor() {
        return 4;
    }
    
    @Override
    public int getFitPosition() {
        return 48;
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
        // Returns null before getView runs.
        return guideView != null ? guideView.findViewById(R.id.guide_ok_tv) : null;
    }
}
