/*
 * Forwards an InvokeMethod call to MenuComponent's showOnMultipleStatusMsg target; args are
 * ignored, o must be a MenuComponent.
 */
package privelio;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;

public class MultipleStatusMsgInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {

        ((MenuComponent)o).showOnMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP();
        // Returns null in every case.
        return null;
    }
}
