/*
 * Adapts a stored supplier to the ou3007OoO interface: apply passes that supplier and its input to
 * the static method 躑漕 and returns its result.
 */
package java8.util.stream;

public final class oOo8O implements u7b49u5bccu4e1a.ou30070u3007OoO {
    public final u7b49u5bccu4e1a.u300700u3007 肌緭;

    public oOo8O(u7b49u5bccu4e1a.u300700u3007 supplier) {
        肌緭 = supplier;
    }

    /**
     * Returns a new wrapper on every call.
     */
    public static u7b49u5bccu4e1a.ou30070u3007OoO lambdaFactory$(u7b49u5bccu4e1a.u300700u3007 supplier) {
        return new oOo8O(supplier);
    }

    @Override
    public Object apply(Object o) {
        return ou3007ooou3007u3007u3007.躑漕(肌緭, o);
    }
}
