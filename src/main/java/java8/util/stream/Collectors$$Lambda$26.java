/*
 * BiConsumer that binds a Function and a BiConsumer at creation and passes them, plus both accept
 * arguments uncast, to Collectors._lambda$flatMapping$17.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.Function;

public final class Collectors$$Lambda$26 implements BiConsumer {
    public final Function arg$1;
    public final BiConsumer arg$2;

    public Collectors$$Lambda$26(Function function, BiConsumer biConsumer) {
        this.arg$1 = function;
        this.arg$2 = biConsumer;
    }

    /**
     * Takes the Function first and the BiConsumer second, the opposite order from
     * Collectors$$Lambda$25; each call yields a new instance.
     */
    public static BiConsumer lambdaFactory$(Function function, BiConsumer biConsumer) {
        return new Collectors$$Lambda$26(function, biConsumer);
    }

    @Override
    public void accept(Object first, Object second) {
        Collectors._lambda$flatMapping$17(this.arg$1, this.arg$2, first, second);
    }
}
