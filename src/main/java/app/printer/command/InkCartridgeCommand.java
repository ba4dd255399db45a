/*
 * Queries the pocket printer's ink cartridge through InkLicenseManager. Once that reports success,
 * it builds an InkCartridgeResult from the PrinterInfo held by PrinterManager: ink status,
 * cartridge id and the C, M and Y levels. The result goes first to the optional result handler,
 * then to the caller's callback, while an error code is passed straight to the callback.
 */
package app.printer.command;

import android.content.Context;

import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.edit.ui.bean.InkCartridgeResult;

import printer.InkLicenseManager;
import printer.PrinterManager;

public class InkCartridgeCommand implements Command2<InkCartridgeResult> {

    public final Context context;
    /**
     * Optional; null skips the handler step.
     */
    public final ResultHandler<InkCartridgeResult> resultHandler;

    public InkCartridgeCommand(Context context, ResultHandler<InkCartridgeResult> resultHandler){
        this.context = context;
        this.resultHandler = resultHandler;
    }

    @Override
    public void execute(Callback2<InkCartridgeResult> callback) {
        InkLicenseManager.getInstance().getPocketInkCMY(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {

            }

            @Override
            public void getError(int error) {
                callback.onError(error);
            }

            @Override
            public void getSuccess() {
                // The success callback carries no values, so the cartridge data is read from
                // PrinterManager's current printer info.
                PrinterInfo printerInfo = PrinterManager.getInstance(context).getPrinterInfo();
                PrinterInfo.InkStatus pocketInkStatus = printerInfo.getInkStatus();
                int inkCartridgeId = printerInfo.getPocketInkCartridgeId();
                int pocketInkC = printerInfo.getPocketInkC();
                int pocketInkM = printerInfo.getPocketInkM();
                int pocketInkY = printerInfo.getPocketInkY();
                InkCartridgeResult inkCartridgeResult = new InkCartridgeResult(pocketInkStatus,inkCartridgeId,pocketInkC,pocketInkM,pocketInkY);
                if (resultHandler != null) {
                    resultHandler.onResult(inkCartridgeResult);
                }
                callback.onSuccess(inkCartridgeResult);
            }
        });
    }
}
