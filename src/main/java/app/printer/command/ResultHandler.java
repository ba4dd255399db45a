/*
 * Side channel through which a command hands its result to the caller.
 */
package app.printer.command;

public interface ResultHandler<T> {
    void onResult(T t);
}
