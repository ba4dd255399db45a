/*
 * Android AOP invoker that casts target to PrintESCManager and calls its AndroidAOP-suffixed
 * cancelPrintWrite, ignoring args and returning null.
 */
package printer;

import com.galnotra.android.base_lib.print.manager.PrintESCManager;

public class PrintCancelInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((PrintESCManager) target).cancelPrintWrite$$eae79b03266f12f47ac63c2258d2c9bc$$AndroidAOP();
        return null;
    }
}
