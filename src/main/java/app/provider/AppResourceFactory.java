/*
 * Supplies placeholder drawables, the main colour resource and an OCR init path to shared code.
 */
package app.provider;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public interface AppResourceFactory {
    @DrawableRes
    int getPlaceHolder();

    @DrawableRes
    int getPlaceHolderRound();

    @ColorRes
    int getMainColor();

    String getOCRInitPath(String path);
}
