/*
 * Unpacks args for HomeActivity's openPreviewGallery target: args[0] becomes an int through
 * ArgumentReader.intValue, args[1] is cast to ArrayList.
 */
package app.home.aop;

import com.talranex.app.alsarel.ui.home.HomeActivity;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

import java.util.ArrayList;

public class PreviewGalleryInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {

        ((HomeActivity) o).openPreviewGallery$$f8f878a12b11d3aeb7356797b38a651e$$AndroidAOP(ArgumentReader.intValue(args[0]), (ArrayList) args[1]);
        return null;
    }
}
