/*
 * Forwards an InvokeMethod call to MenuComponent's showCombineComponent target with four
 * positional args: ViewGroup, EditMainLayout, then two raw Lists.
 */
package privelio;

import android.view.ViewGroup;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.List;

public class CombineComponentInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {
        ((MenuComponent)o).showCombineComponent$$1b15cb4a7068cc858fa033d586337608$$AndroidAOP(
                (ViewGroup) args[0],
                (EditMainLayout) args[1],
                (List)args[2],
                (List)args[3]);

        // Returns null whatever the target does.
        return null;
    }
}
