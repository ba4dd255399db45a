/*
 * Wraps a u3007808 consumer as an Ou3007u3007u3007o, forwarding each accepted object to it
 * unchanged.
 */
package java8.util.stream;

public final class oOoOO implements u7b49u5bccu4e1a.Ou3007u3007u3007o {
    public final u3007808 肌緭;

    /**
     * Returns a new wrapper on every call.
     */
    public static u7b49u5bccu4e1a.Ou3007u3007u3007o lambdaFactory$(u3007808 consumer) {
        return new oOoOO(consumer);
    }

    public oOoOO(u3007808 consumer) {
        肌緭 = consumer;
    }

    @Override
    public void accept(Object o) {
        肌緭.accept(o);
    }
}
