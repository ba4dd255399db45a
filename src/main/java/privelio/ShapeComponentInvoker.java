/*
 * Forwards an InvokeMethod call to MenuComponent's showShapeComponent target, casting args[0] to
 * ViewGroup and args[1] to EditMainLayout in that order.
 */
package privelio;

import android.view.ViewGroup;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

public class ShapeComponentInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {
        ((MenuComponent)o).showShapeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(
                (ViewGroup) args[0],
                (EditMainLayout) args[1]);

        // Returns null whatever the target does.
        return null;
    }
}
