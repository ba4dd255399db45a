/*
 * Casts the target to YXPrinterHelper and runs its
 * dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOP method, ignoring args and
 * returning null, for the android_aop InvokeMethod contract.
 */
package print.control;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class DismissOtaDialogInvoker implements InvokeMethod {

    public DismissOtaDialogInvoker() {
    }

    @Override
    public Object invoke(Object target, Object[] args) {
        com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper t = (com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper)target;
        t.dismissOTADialog$$b997cb6cff855d5520f465842b0ebb37$$AndroidAOP();
        return null;
    }
}
