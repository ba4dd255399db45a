/*
 * Calls MenuComponent's static handleCopy target; the receiver o and args are unused.
 */
package privelio;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;

public class CopyHandleInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {

        MenuComponent.handleCopy$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP();
        // Returns null in every case.
        return null;
    }
}
