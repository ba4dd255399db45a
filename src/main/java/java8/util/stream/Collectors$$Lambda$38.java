package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.ToDoubleFunction;

public final class Collectors$$Lambda$38 implements BiConsumer {
    public final ToDoubleFunction arg$1;

    public Collectors$$Lambda$38(ToDoubleFunction toDoubleFunction) {
        this.arg$1 = toDoubleFunction;
    }

    public static BiConsumer lambdaFactory$(ToDoubleFunction toDoubleFunction) {
        return new Collectors$$Lambda$38(toDoubleFunction);
    }

    @Override
    public void accept(Object first, Object second) {
        // The first argument must be a double[]; any other type, float[] included, fails the cast.
        Collectors._lambda$summingDouble$29(this.arg$1, (double[]) first, second);
    }
}
