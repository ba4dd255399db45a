/*
 * Forwards an InvokeMethod call to MenuComponent's showLogoComponent target: args[0] must be a
 * FrameLayout, args[1] an EditMainLayout, args[2] becomes a boolean via
 * ArgumentReader.booleanValue.
 */
package privelio;

import android.widget.FrameLayout;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import common.ArgumentReader;

public class LogoComponentInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {
        ((MenuComponent)o).showLogoComponent$$0ec229fa124f25f5aeeafd04cbe85149$$AndroidAOP(
                (FrameLayout) args[0],
                (EditMainLayout) args[1],
                 ArgumentReader.booleanValue(args[2]));

        // Returns null whatever the target does.
        return null;
    }
}
