/*
 * Adapts a generic invoke call into PrintHelper's print-error dialog method, unpacking five
 * positional arguments: a Context, two strings, a dialog listener and a boolean.
 */
package common;

import android.content.Context;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.utils.PrintHelper;

import common.ArgumentReader;

public class PrintErrorDialogInvoker implements InvokeMethod {

    @Override
    public Object invoke(Object o, Object[] params) {
        // Fewer than five params, or a wrong type at index 0 or 3, throws before the dialog is
        // shown.
        PrintHelper.showPrintErrorDialog$$6f1d697d216a2325780e15b3be25797f$$AndroidAOP((Context) params[0],
                ArgumentReader.stringValue(params[1]),
                ArgumentReader.stringValue(params[2]),
                (MessageDialog.OnListener) params[3],
                ArgumentReader.booleanValue(params[4]));
        return null;
    }
}
