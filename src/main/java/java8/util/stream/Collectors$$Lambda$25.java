/*
 * BiConsumer that binds a BiConsumer and a Function at creation and passes them, plus both accept
 * arguments uncast, to Collectors._lambda$mapping$15.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.Function;

public final class Collectors$$Lambda$25 implements BiConsumer {
    public final BiConsumer arg$1;
    public final Function arg$2;

    public Collectors$$Lambda$25(BiConsumer biConsumer, Function function) {
        this.arg$1 = biConsumer;
        this.arg$2 = function;
    }

    /**
     * The BiConsumer comes first and the Function second; swapping them does not compile, because
     * the parameter types differ.
     */
    public static BiConsumer lambdaFactory$(BiConsumer biConsumer, Function function) {
        return new Collectors$$Lambda$25(biConsumer, function);
    }

    @Override
    public void accept(Object first, Object second) {
        Collectors._lambda$mapping$15(this.arg$1, this.arg$2, first, second);
    }
}
