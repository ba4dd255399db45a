/*
 * BiConsumer that binds a Predicate and a BiConsumer and passes them, with both accept arguments
 * uncast, to Collectors._lambda$filtering$18 on every call.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.Predicate;

public final class Collectors$$Lambda$27 implements BiConsumer {
    public final Predicate arg$1;
    public final BiConsumer arg$2;

    public Collectors$$Lambda$27(Predicate predicate, BiConsumer biConsumer) {
        this.arg$1 = predicate;
        this.arg$2 = biConsumer;
    }

    /**
     * Each call yields a distinct instance holding its own predicate and consumer; neither field
     * can change afterwards.
     */
    public static BiConsumer lambdaFactory$(Predicate predicate, BiConsumer biConsumer) {
        return new Collectors$$Lambda$27(predicate, biConsumer);
    }

    @Override
    public void accept(Object first, Object second) {
        Collectors._lambda$filtering$18(this.arg$1, this.arg$2, first, second);
    }
}
