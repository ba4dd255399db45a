/*
 * Shared Function that turns a StringBuilder into a String of its current contents; later changes
 * to the builder leave that String unchanged.
 */
package java8.util.stream;

import java8.util.function.Function;

public final class Collectors$$Lambda$18 implements Function {
    public static final Collectors$$Lambda$18 instance = new Collectors$$Lambda$18();

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object value) {
        return ((StringBuilder) value).toString();
    }
}
