/*
 * Exposes a boolean check on a stored StreamSpliterators.u3007ou30070Ou30070O: getAsBoolean passes
 * that object to its static method 垡玖 and returns the answer.
 */
package java8.util.stream;

public final class oo00u3007ou3007o8 implements u7b49u5bccu4e1a.Ou3007o8ooOou3007 {
    public final StreamSpliterators.u3007ou30070Ou30070O 肌緭;

    /**
     * Builds a new instance for each call that captures the given source.
     */
    public static u7b49u5bccu4e1a.Ou3007o8ooOou3007 lambdaFactory$(StreamSpliterators.u3007ou30070Ou30070O source) {
        return new oo00u3007ou3007o8(source);
    }

    public oo00u3007ou3007o8(StreamSpliterators.u3007ou30070Ou30070O source) {
        肌緭 = source;
    }

    @Override
    public boolean getAsBoolean() {
        return StreamSpliterators.u3007ou30070Ou30070O.垡玖(肌緭);
    }
}
