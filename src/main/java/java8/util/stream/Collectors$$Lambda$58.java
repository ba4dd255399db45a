/*
 * Shared BiConsumer that hands its second argument to the accept method of the OptionalBox given
 * as its first argument.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;

public final class Collectors$$Lambda$58 implements BiConsumer {
    public static final Collectors$$Lambda$58 instance = new Collectors$$Lambda$58();

    public static BiConsumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object first, Object second) {
        ((OptionalBox) first).accept(second);
    }
}
