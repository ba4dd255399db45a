/*
 * Receives the id, command and error code of an interrupted command.
 */
package app.printer.command;

public interface InterruptListener {
    void onInterrupted(int commandId, Command2<?> command, int errorCode);
}
