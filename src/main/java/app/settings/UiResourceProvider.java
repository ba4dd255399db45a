package app.settings;

import com.alsarel.printer.R;

import app.provider.AppResourceFactory;

/**
 * This app's placeholders and main colour, as resource ids.
 */
public class UiResourceProvider implements AppResourceFactory {

    @Override
    public int getPlaceHolder() {
        return R.mipmap.defaultlogo;
    }

    @Override
    public int getPlaceHolderRound() {
        return R.mipmap.defaultlogo;
    }

    @Override
    public int getMainColor() {
        return R.color.app_color;
    }

    @Override
    public String getOCRInitPath(String path) {
        return path;
    }
}
