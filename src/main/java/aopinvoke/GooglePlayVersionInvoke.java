package aopinvoke;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.talranex.app.alsarel.masklayer.GuideHomeHelper;

/**
 * Runs GuideHomeHelper's woven body of httpGooglePlayVersion; it takes no arguments.
 */
public class GooglePlayVersionInvoke implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {
        ((GuideHomeHelper) o).httpGooglePlayVersion$$e8654e9f5c251c8714cad0467679f67e$$AndroidAOP();
        return null;
    }
}
