/*
 * BiConsumer that holds a ToLongFunction and passes it, the first argument cast to long[], and the
 * second uncast to Collectors._lambda$averagingLong$37.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.ToLongFunction;

public final class Collectors$$Lambda$46 implements BiConsumer {
    public final ToLongFunction arg$1;

    public Collectors$$Lambda$46(ToLongFunction toLongFunction) {
        this.arg$1 = toLongFunction;
    }

    public static BiConsumer lambdaFactory$(ToLongFunction toLongFunction) {
        return new Collectors$$Lambda$46(toLongFunction);
    }

    @Override
    public void accept(Object first, Object second) {
        // The first argument must be a long[]; any other type fails the cast with
        // ClassCastException.
        Collectors._lambda$averagingLong$37(this.arg$1, (long[]) first, second);
    }
}
