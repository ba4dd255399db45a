/*
 * Casts the target to YXPrinterHelper and calls
 * showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOP with args[0] read as an int through
 * ArgumentReader and args[1] cast to UpgradeListener, returning null.
 */
package print.control;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

public class ShowProgressInvoker implements InvokeMethod {

    public ShowProgressInvoker() {
    }

    @Override
    public Object invoke(Object target, Object[] args) {
        com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper t = (com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper)target;
        t.showProgress$$51e6fb4e6356d0b6c0f175caec82b0fe$$AndroidAOP(ArgumentReader.intValue(args[0]), (com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper.UpgradeListener)args[1]);
        return null;
    }
}
