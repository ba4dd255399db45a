/*
 * Unpacks args for HomeActivity's processPicture target: args[0] becomes an int through
 * ArgumentReader.intValue and args[1] is cast to a raw List.
 */
package app.home.aop;

import com.talranex.app.alsarel.ui.home.HomeActivity;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import common.ArgumentReader;

import java.util.List;

public class PictureProcessInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {

        ((HomeActivity) o).processPicture$$47519f963ddf7ecec85107fef55fa519$$AndroidAOP(ArgumentReader.intValue(args[0]), (List) args[1]);
        // Returns null whatever the target does.
        return null;
    }
}
