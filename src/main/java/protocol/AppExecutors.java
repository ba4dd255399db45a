package protocol;

/** A parameter of a device command: its payload as the bytes that are sent. */
public abstract class AppExecutors {

    public abstract byte[] getParamData();
}
