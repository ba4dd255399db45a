package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.ToDoubleFunction;

public final class Collectors$$Lambda$50 implements BiConsumer {
    public final ToDoubleFunction arg$1;

    public Collectors$$Lambda$50(ToDoubleFunction toDoubleFunction) {
        this.arg$1 = toDoubleFunction;
    }

    public static BiConsumer lambdaFactory$(ToDoubleFunction toDoubleFunction) {
        return new Collectors$$Lambda$50(toDoubleFunction);
    }

    @Override
    public void accept(Object first, Object second) {
        // The first argument must be a double[]; any other type fails the cast with
        // ClassCastException.
        Collectors._lambda$averagingDouble$41(this.arg$1, (double[]) first, second);
    }
}
