/*
 * Registers the cancel side of scheduling: the mapping ties the CustomScheduledAway annotation and
 * its pointcut class name to this creator, and newInstance builds a new CustomScheduledAwayAspect.
 */
package aspect;

import aopbase.PointCut;
import aopbase.PointCutCreator;
import aopmeta.CreatorClass;
import aopmeta.PointCutMapping;

@CreatorClass
public final class CustomScheduledAwayFactory implements PointCutCreator {
    @Override
    @PointCutMapping(pointCutClassName = "com.talranex.app.common.aop.pointcut.CustomScheduledAwayCut", value = "@com.talranex.app.common.aop.annotation.CustomScheduledAway")
    public final PointCut<?> newInstance() {
        return new CustomScheduledAwayAspect();
    }
}
