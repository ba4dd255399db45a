package com.talranex.app.alsarel.widget.homemenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.data.homemenu.HomeMenuAppType;
import com.galnotra.android.widget.homemenu.HomePageMenuLayout;

/**
 * Home page menu layout whose only difference from the base is reporting the Alsarel app type.
 */
public class AlsarelHomePageMenuLayout extends HomePageMenuLayout {
    public AlsarelHomePageMenuLayout(@NonNull Context context) {
        super(context);
    }

    public AlsarelHomePageMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlsarelHomePageMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The base class calls this to pick which app's menu set applies; it always returns TYPE_ALSAREL
     * here.
     */
    @Override
    public HomeMenuAppType initAppType() {
        return HomeMenuAppType.TYPE_ALSAREL;
    }
}
