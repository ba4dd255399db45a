/*
 * Supplies a guide helper with a view inflated from guide_home_mine_template. Its placement values
 * are identical to GuideViewBase's, so the two differ only in layout.
 */
package com.galnotra.android.edit.ui.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.guidehelper.GuideProvider;

public class MineTemplateGuideView implements GuideProvider {
    public View guideView;
    
    @Override
    public View getView(LayoutInflater mInflate) {
        // Kept in guideView for getDismissView; a second call replaces the stored view with a
        // newly inflated one.
        guideView = mInflate.inflate(R.layout.guide_home_mine_template, null);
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
        // Null until getView has stored an inflated layout.
        return guideView != null ? guideView.findViewById(R.id.guide_ok_tv) : null;
    }
}
