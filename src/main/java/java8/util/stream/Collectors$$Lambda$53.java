/*
 * BiConsumer that holds a BinaryOperator and passes it, the first argument cast to Object[], and
 * the second uncast to Collectors._lambda$reducing$44.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.BinaryOperator;

public final class Collectors$$Lambda$53 implements BiConsumer {
    public final BinaryOperator arg$1;

    public Collectors$$Lambda$53(BinaryOperator binaryOperator) {
        this.arg$1 = binaryOperator;
    }

    public static BiConsumer lambdaFactory$(BinaryOperator binaryOperator) {
        return new Collectors$$Lambda$53(binaryOperator);
    }

    @Override
    public void accept(Object first, Object second) {
        // Only the first argument is cast; the second may be any object, null included.
        Collectors._lambda$reducing$44(this.arg$1, (Object[]) first, second);
    }
}
