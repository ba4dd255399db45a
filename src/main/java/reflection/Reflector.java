package reflection;

import com.talranex.app.common.aop.common.reflect.ReflectException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods of an object by name.
 */
public final class Reflector {

    private final Object target;

    private Reflector(Object target) {
        this.target = target;
    }

    public static Reflector on(Object target) {
        return new Reflector(target);
    }

    /** Calls the target's method of that name without arguments, declared in its class or above. */
    public Object callback(String methodName) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new ReflectException(methodName, e);
            } catch (InvocationTargetException e) {
                throw new ReflectException(methodName, e.getCause());
            }
        }
        throw new ReflectException("no method " + methodName, null);
    }
}
