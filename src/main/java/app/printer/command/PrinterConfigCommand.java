/*
 * Sends a PrinterCommand through PrinterManager.getPrinterConfig and, on success, passes that same
 * command object back, first to the optional result handler and then to the caller's callback. On
 * failure only the integer error code is forwarded.
 */
package app.printer.command;

import android.content.Context;

import printer.PrinterManager;
import printer.command.PrinterCommand;

public class PrinterConfigCommand implements Command2<PrinterCommand> {

    public final Context context;
    /**
     * Both sent to the printer and returned as the result; it must be non-null, since the success
     * path reads its type.
     */
    public final PrinterCommand command;
    /**
     * Optional; null skips the handler step.
     */
    public final ResultHandler<PrinterCommand> resultHandler;

    public PrinterConfigCommand(Context context, PrinterCommand command, ResultHandler<PrinterCommand> resultHandler) {
        this.context = context;
        this.command = command;
        this.resultHandler = resultHandler;
    }

    @Override
    public void execute(Callback2<PrinterCommand> callback) {
        PrinterManager.getInstance(context).getPrinterConfig(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
            }

            @Override
            public void getError(int error) {
                callback.onError(error);
            }

            @Override
            public void getSuccess() {
                // The command type is only checked here; no branch does any further work
                if (command.getCmdType() != PrinterCommand.CMD_TYPE_CONFIG
                        && command.getCmdType() != PrinterCommand.CMD_TYPE_INIT
                        && command.getCmdType() != PrinterCommand.CMD_TYPE_BATTERY
                        && command.getCmdType() != PrinterCommand.CMD_TYPE_TIMER) {
                    command.getCmdType();
                }

                // The handler runs before the callback, in the same order as the other commands.
                if (resultHandler != null) {
                    resultHandler.onResult(command);
                }
                callback.onSuccess(command);
            }
        }, command);
    }
}
