/*
 * Forwards an InvokeMethod call to HomeFragment's checkNetWorkFormOCR target; args are ignored and
 * o must be a HomeFragment.
 */
package app.home.aop;

import com.talranex.app.alsarel.ui.home.HomeFragment;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class OcrNetworkCheckInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {

        ((HomeFragment) o).checkNetWorkFormOCR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP();
        // Returns null in every case.
        return null;
    }
}
