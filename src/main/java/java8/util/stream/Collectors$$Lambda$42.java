/*
 * BiConsumer that holds a ToIntFunction, yet casts its first argument to long[], not int[], before
 * passing both to Collectors._lambda$averagingInt$33.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.ToIntFunction;

public final class Collectors$$Lambda$42 implements BiConsumer {
    public final ToIntFunction arg$1;

    public Collectors$$Lambda$42(ToIntFunction toIntFunction) {
        this.arg$1 = toIntFunction;
    }

    public static BiConsumer lambdaFactory$(ToIntFunction toIntFunction) {
        return new Collectors$$Lambda$42(toIntFunction);
    }

    @Override
    public void accept(Object first, Object second) {
        // An int[] here fails the cast, so the container must be a long[] even though the function
        // yields ints.
        Collectors._lambda$averagingInt$33(this.arg$1, (long[]) first, second);
    }
}
