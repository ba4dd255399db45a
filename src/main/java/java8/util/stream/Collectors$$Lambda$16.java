/*
 * Shared BiConsumer that appends its second argument, as a CharSequence, to the StringBuilder
 * given first, changing that builder in place.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;

public final class Collectors$$Lambda$16 implements BiConsumer {
    public static final Collectors$$Lambda$16 instance = new Collectors$$Lambda$16();

    public static BiConsumer lambdaFactory$() {
        return instance;
    }

    /**
     * A null second argument is appended as the text null.
     */
    @Override
    public void accept(Object first, Object second) {
        ((StringBuilder) first).append((CharSequence) second);
    }
}
