/*
 * Registers the network check: the mapping ties the NetworkCheck annotation and its pointcut class
 * name to this creator, and newInstance returns a new NetworkCheckAspect each call.
 */
package aspect;

import aopbase.PointCut;
import aopbase.PointCutCreator;
import aopmeta.CreatorClass;
import aopmeta.PointCutMapping;

@CreatorClass
public final class NetworkCheckFactory implements PointCutCreator {
    @Override
    @PointCutMapping(pointCutClassName = "com.talranex.app.common.aop.pointcut.NetworkCheckCut", value = "@com.talranex.app.common.aop.annotation.NetworkCheck")
    public final PointCut<?> newInstance() {
        return new NetworkCheckAspect();
    }
}
