package widget;

import android.os.Handler;
import android.view.View;

/**
 * The handler of a crop screen: it handles its messages on the thread of the crop view's context,
 * the main thread.
 */
public class CropViewHandler extends Handler {

    public CropViewHandler(View cropView) {
        super(cropView.getContext().getMainLooper());
    }
}
