/*
 * BiConsumer that holds a ToIntFunction and passes it, the first argument cast to int[], and the
 * second argument uncast to Collectors._lambda$summingInt$21.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.ToIntFunction;

public final class Collectors$$Lambda$30 implements BiConsumer {
    public final ToIntFunction arg$1;

    public Collectors$$Lambda$30(ToIntFunction toIntFunction) {
        this.arg$1 = toIntFunction;
    }

    public static BiConsumer lambdaFactory$(ToIntFunction toIntFunction) {
        return new Collectors$$Lambda$30(toIntFunction);
    }

    @Override
    public void accept(Object first, Object second) {
        // The first argument must be an int[]; a long[] or any other type fails the cast with
        // ClassCastException.
        Collectors._lambda$summingInt$21(this.arg$1, (int[]) first, second);
    }
}
