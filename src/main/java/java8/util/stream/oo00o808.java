/*
 * A stateless supplier whose get returns the result of a static factory on OO8u3007Ou3007O.
 */
package java8.util.stream;

public final class oo00o808 implements u7b49u5bccu4e1a.u300700u3007 {
    public static final oo00o808 肌緭 = new oo00o808();

    /**
     * Always returns the single instance held in 肌緭.
     */
    public static u7b49u5bccu4e1a.u300700u3007 lambdaFactory$() {
        return 肌緭;
    }

    @Override
    public Object get() {
        return OO8u3007Ou3007O.攏瑹迀虚熂熋卿悍铒誦爵();
    }
}
