/*
 * Registers the login check: the mapping ties the LoginCheck annotation and its pointcut class
 * name to this creator, and newInstance returns a new LoginCheckAspect on every call.
 */
package aspect;

import aopbase.PointCut;
import aopbase.PointCutCreator;
import aopmeta.CreatorClass;
import aopmeta.PointCutMapping;

@CreatorClass
public final class LoginCheckFactory implements PointCutCreator {
    @Override
    @PointCutMapping(pointCutClassName = "com.talranex.app.common.aop.pointcut.LoginCheckCut", value = "@com.talranex.app.common.aop.annotation.LoginCheck")
    public final PointCut<?> newInstance() {
        return new LoginCheckAspect();
    }
}
