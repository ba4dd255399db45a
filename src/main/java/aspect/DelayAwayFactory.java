/*
 * Registers DelayAway: the mapping ties that annotation and its pointcut class name to this
 * creator, and each newInstance call returns a new DelayAwayAspect.
 */
package aspect;

import aopbase.PointCut;
import aopbase.PointCutCreator;
import aopmeta.CreatorClass;
import aopmeta.PointCutMapping;

@CreatorClass
public final class DelayAwayFactory implements PointCutCreator {
    @Override
    @PointCutMapping(pointCutClassName = "com.talranex.app.common.aop.pointcut.DelayAwayCut", value = "@com.talranex.app.common.aop.annotation.DelayAway")
    public final PointCut<?> newInstance() {
        return new DelayAwayAspect();
    }
}
