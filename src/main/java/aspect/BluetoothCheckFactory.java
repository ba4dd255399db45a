/*
 * Registers the Bluetooth check: the mapping ties the BluetoothCheck annotation and its pointcut
 * class name to this creator, and each newInstance call returns a new BluetoothCheckAspect.
 */
package aspect;

import aopbase.PointCut;
import aopbase.PointCutCreator;
import aopmeta.CreatorClass;
import aopmeta.PointCutMapping;

@CreatorClass
public final class BluetoothCheckFactory implements PointCutCreator {
    @Override
    @PointCutMapping(pointCutClassName = "com.talranex.app.common.aop.pointcut.BluetoothCheckCut", value = "@com.talranex.app.common.aop.annotation.BluetoothCheck")
    public final PointCut<?> newInstance() {
        return new BluetoothCheckAspect();
    }
}
