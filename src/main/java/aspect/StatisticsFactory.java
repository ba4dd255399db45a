/*
 * Registers statistics: the mapping ties the Statistics annotation and its pointcut class name to
 * this creator, and each newInstance call returns a new StatisticsAspect.
 */
package aspect;

import aopbase.PointCut;
import aopbase.PointCutCreator;
import aopmeta.CreatorClass;
import aopmeta.PointCutMapping;

@CreatorClass
public final class StatisticsFactory implements PointCutCreator {
    @Override
    @PointCutMapping(pointCutClassName = "com.talranex.app.common.aop.pointcut.StatisticsCut", value = "@com.talranex.app.common.aop.annotation.Statistics")
    public final PointCut<?> newInstance() {
        return new StatisticsAspect();
    }
}
