/*
 * Supplies a guide helper with a view inflated from guide_home_menu_more and fixed placement
 * values. These match PaperTypeGuideView; compared with GuideViewBase, only the fit position value
 * differs.
 */
package com.galnotra.android.edit.ui.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.guidehelper.GuideProvider;

public class MenuMoreGuideView implements GuideProvider {
    public View guideView;
    
    @Override
    public View getView(LayoutInflater mInflate) {
        // Stored in guideView so getDismissView can find the dismiss button. getView has to run
        // before that lookup returns anything.
        guideView = mInflate.inflate(R.layout.guide_home_menu_more, null);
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
        // Returns null if getView has not been called yet.
        return guideView != null ? guideView.findViewById(R.id.guide_ok_tv) : null;
    }
}
