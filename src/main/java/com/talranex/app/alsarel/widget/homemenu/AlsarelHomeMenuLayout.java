package com.talranex.app.alsarel.widget.homemenu;

import android.content.Context;
import android.util.AttributeSet;

import com.talranex.data.homemenu.HomeMenuLayoutStyle;
import com.galnotra.android.widget.homemenu.BaseHomeMenuLayout;

/**
 * Menu layout fixed to the Alsarel normal adapter style, both for home and for the sort screen.
 */
public class AlsarelHomeMenuLayout extends BaseHomeMenuLayout {
    public AlsarelHomeMenuLayout(Context context) {
        super(context);
    }

    public AlsarelHomeMenuLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void initAdapterStyle() {
        // Sets the style field of the base layout rather than returning it.
        mAdapterStyle = HomeMenuLayoutStyle.STYLE_ALSAREL_NORMAL;
    }
}
