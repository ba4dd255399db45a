/*
 * Captures the parts of two downstream collectors and on each get passes all of them to
 * Collectors._lambda$teeing0$76, returning what that call yields. The parts are two suppliers, two
 * accumulators, two combiners and two finishers, plus the merger. The nine fields are final and
 * set once, so one instance can be asked for results repeatedly. Parameters are grouped by role in
 * first/second pairs, in the same order in the constructor, in create and in the call inside get.
 * Several pairs share identical generic types, so swapping first and second would still compile
 * and quietly pair the wrong parts.
 */
package java8.util.stream;

import java8.util.function.BiConsumer;
import java8.util.function.BiFunction;
import java8.util.function.BinaryOperator;
import java8.util.function.Function;
import java8.util.function.Supplier;

/**
 * A {@link Supplier} for {@link Collectors#teeing(Collector, Collector, BiFunction)}.
 */
public final class TeeingSupplier implements Supplier<Object> {

    /**
     * Fields come in first/second pairs, one member of each pair per downstream collector.
     */
    public final Supplier<Object> firstSupplier;
    public final Supplier<Object> secondSupplier;
    public final BiConsumer<Object, Object> firstAccumulator;
    public final BiConsumer<Object, Object> secondAccumulator;
    public final BinaryOperator<Object> firstCombiner;
    public final BinaryOperator<Object> secondCombiner;
    public final Function<Object, Object> firstFinisher;
    public final Function<Object, Object> secondFinisher;
    public final BiFunction<Object, Object, Object> merger;

    public TeeingSupplier(Supplier<Object> firstSupplier, Supplier<Object> secondSupplier,
            BiConsumer<Object, Object> firstAccumulator, BiConsumer<Object, Object> secondAccumulator,
            BinaryOperator<Object> firstCombiner, BinaryOperator<Object> secondCombiner,
            Function<Object, Object> firstFinisher, Function<Object, Object> secondFinisher,
            BiFunction<Object, Object, Object> merger) {
        this.firstSupplier = firstSupplier;
        this.secondSupplier = secondSupplier;
        this.firstAccumulator = firstAccumulator;
        this.secondAccumulator = secondAccumulator;
        this.firstCombiner = firstCombiner;
        this.secondCombiner = secondCombiner;
        this.firstFinisher = firstFinisher;
        this.secondFinisher = secondFinisher;
        this.merger = merger;
    }

    /**
     * Returns a new supplier on every call. Arguments are stored unchanged and are not checked for
     * null.
     */
    public static Supplier<Object> create(
            Supplier<Object> firstSupplier, 
            Supplier<Object> secondSupplier,
            BiConsumer<Object, Object> firstAccumulator, 
            BiConsumer<Object, Object> secondAccumulator,
            BinaryOperator<Object> firstCombiner, 
            BinaryOperator<Object> secondCombiner,
            Function<Object, Object> firstFinisher, 
            Function<Object, Object> secondFinisher,
            BiFunction<Object, Object, Object> merger) {
        return new TeeingSupplier(
                firstSupplier, 
                secondSupplier, 
                firstAccumulator, 
                secondAccumulator, 
                firstCombiner,
                secondCombiner, 
                firstFinisher, 
                secondFinisher, 
                merger);
    }

    @Override
    public Object get() {
        // All nine fields are forwarded in declaration order. The supplier holds no other state,
        // so repeated calls differ only by what the delegated call does.
        return Collectors._lambda$teeing0$76(
                firstSupplier,
                secondSupplier,
                firstAccumulator,
                secondAccumulator,
                firstCombiner,
                secondCombiner,
                firstFinisher,
                secondFinisher,
                merger);
    }
}
