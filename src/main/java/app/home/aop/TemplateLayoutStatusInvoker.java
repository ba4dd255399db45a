/*
 * Forwards an InvokeMethod call to HomeFragment's updateTemplateLayoutStatus target, passing
 * args[0] cast to a raw List.
 */
package app.home.aop;

import com.talranex.app.alsarel.ui.home.HomeFragment;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import java.util.List;

public class TemplateLayoutStatusInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {
        ((HomeFragment) o).updateTemplateLayoutStatus$$ec0ece202392e8d51c40d5628ccfdbcc$$AndroidAOP((List) args[0]);
        // Returns null whatever the target does.
        return null;
    }
}
