/*
 * Adapts the InvokeMethod callback by casting the target to PocketOTAHelper and calling its dialog
 * method; args are ignored and null is returned.
 */
package ink.level;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.utils.print.sanzang.PocketOTAHelper;

public class PocketOtaDialogInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        PocketOTAHelper helper = (PocketOTAHelper) target;
        helper.showWriteOTADialog$$b31dfb48c5d6e82d3b07e88699e2327f$$AndroidAOP();

        return null;
    }
}
