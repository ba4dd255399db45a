/*
 * Supplies a new, empty StringBuilder on every get call; the shared instance in 肌緭 holds no state.
 */
package java8.util.stream;

public final class oo0u3007OOu3007O8 implements u7b49u5bccu4e1a.u300700u3007 {
    public static final oo0u3007OOu3007O8 肌緭 = new oo0u3007OOu3007O8();

    public static u7b49u5bccu4e1a.u300700u3007 lambdaFactory$() {
        return 肌緭;
    }

    @Override
    public Object get() {
        return new StringBuilder();
    }
}
