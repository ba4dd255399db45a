/*
 * Shared Supplier that returns a new, empty ConcurrentHashMap on each get, so no two callers
 * receive the same map.
 */
package java8.util.stream;

import java.util.concurrent.ConcurrentHashMap;

import java8.util.function.Supplier;

public final class Collectors$$Lambda$2 implements Supplier {
    public static final Collectors$$Lambda$2 instance = new Collectors$$Lambda$2();

    public static Supplier lambdaFactory$() {
        return instance;
    }

    @Override
    public Object get() {
        return new ConcurrentHashMap();
    }
}
