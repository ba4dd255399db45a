/*
 * Bridges an InvokeMethod call to HomeFragment's checkRecordFormASR target; o must be a
 * HomeFragment or the cast throws.
 */
package app.home.aop;

import com.talranex.app.alsarel.ui.home.HomeFragment;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class AsrRecordCheckInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {

        ((HomeFragment) o).checkRecordFormASR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP();
        // No result is passed back.
        return null;
    }
}
