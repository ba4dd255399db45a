/*
 * Forwards to MenuComponent's instance method handleClear, unlike the static copy and delete
 * handlers; o must be a MenuComponent.
 */
package privelio;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;

public class ClearHandleInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {

        ((MenuComponent)o).handleClear$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP();
        // Returns null in every case.
        return null;
    }
}
