/*
 * Forwards an InvokeMethod call to HomeMenuSortActivity's onSaveSortData target; args are ignored
 * and o must be that activity.
 */
package app.home.aop;

import com.talranex.app.alsarel.ui.home.HomeMenuSortActivity;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class SortDataSaveInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {

        ((HomeMenuSortActivity) o).onSaveSortData$$f75f8dc9653888d51bf6119c1fdb00ea$$AndroidAOP();
        // Returns null in every case.
        return null;
    }
}
