/*
 * Registers scheduling: the mapping ties the CustomScheduled annotation and its pointcut class
 * name to this creator, and each newInstance returns its own CustomScheduledAspect with its own
 * disposable field.
 */
package aspect;

import aopbase.PointCut;
import aopbase.PointCutCreator;
import aopmeta.CreatorClass;
import aopmeta.PointCutMapping;

@CreatorClass
public final class CustomScheduledFactory implements PointCutCreator {
    @Override
    @PointCutMapping(pointCutClassName = "com.talranex.app.common.aop.pointcut.CustomScheduledCut", value = "@com.talranex.app.common.aop.annotation.CustomScheduled")
    public final PointCut<?> newInstance() {
        return new CustomScheduledAspect();
    }
}
