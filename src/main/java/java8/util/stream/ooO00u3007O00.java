/*
 * Adapts a stored u3007u3007OO action to a two-argument accept that passes the action and both
 * arguments to 鵖寴诮粣蘤鞎.
 */
package java8.util.stream;

public final class ooO00u3007O00 implements u7b49u5bccu4e1a.O8u3007oO8u300788 {
    public final u7b49u5bccu4e1a.u3007u3007OO 肌緭;

    public ooO00u3007O00(u7b49u5bccu4e1a.u3007u3007OO action) {
        肌緭 = action;
    }

    public static u7b49u5bccu4e1a.O8u3007oO8u300788 lambdaFactory$(u7b49u5bccu4e1a.u3007u3007OO action) {
        return new ooO00u3007O00(action);
    }

    @Override
    public void accept(Object o, Object o1) {
        // A first argument that is not an Ou3007 makes the cast throw ClassCastException.
        ou3007ooou3007u3007u3007.鵖寴诮粣蘤鞎(肌緭, (java8.util.Ou3007) o, o1);
    }
}
