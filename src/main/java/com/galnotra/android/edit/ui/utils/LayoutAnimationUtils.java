package com.galnotra.android.edit.ui.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Folds the editor's bottom menu away and back: the menu, its action row and divider slide down
 * and out (or back up), the Excel guide follows the menu when it is showing, and the toggle
 * button takes the icon given for the new state.
 */
public class LayoutAnimationUtils {

    private static final long DURATION = 250L;

    public static void hideLayoutWithAnimation(View menuLayout, ImageView toggle, View actionLayout, View actionLine,
                                               View excelGuide, boolean excelGuideShow, Drawable icon) {
        toggle.setImageDrawable(icon);
        for (View view : new View[]{menuLayout, actionLayout, actionLine, excelGuideShow ? excelGuide : null}) {
            if (view == null) continue;
            view.animate().translationY(view.getHeight()).alpha(0f).setDuration(DURATION)
                    .withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }

    public static void showLayoutWithAnimation(View menuLayout, ImageView toggle, View actionLayout, View actionLine,
                                               View excelGuide, boolean excelGuideShow, Drawable icon) {
        toggle.setImageDrawable(icon);
        for (View view : new View[]{menuLayout, actionLayout, actionLine, excelGuideShow ? excelGuide : null}) {
            if (view == null) continue;
            view.setVisibility(View.VISIBLE);
            view.animate().translationY(0f).alpha(1f).setDuration(DURATION).start();
        }
    }
}
