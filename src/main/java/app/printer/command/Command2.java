/*
 * One step that reports a typed result or an int error through its callback.
 */
package app.printer.command;

public interface Command2<T> {
    void execute(Callback2<T> callback);

    interface Callback2<T> {
        void onSuccess(T result);

        void onError(int errorCode);
    }
}
