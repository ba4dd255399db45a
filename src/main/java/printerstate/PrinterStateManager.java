package printerstate;

import android.content.Context;

import app.callback.PrinterDevice;
import app.print.PrintResult;
import printer.bluetooth.manager.PrinterManager;
import com.talranex.data.constant.YXPrinterConstant;

/**
 * Asks the connected YX-command printer for its status and tells the caller whether it can print:
 * the ready codes go to getSuccess, any other code, or a failed send, to getError.
 */
public class PrinterStateManager {

    public interface StateCallback {
        void getSuccess();

        void getError(int errorCode);

        void getComplete();
    }

    private static final PrinterStateManager INSTANCE = new PrinterStateManager();

    public static PrinterStateManager getInstance(Context context) {
        return INSTANCE;
    }

    public void getYXPrinterState(StateCallback callback) {
        PrinterManager.getInstance().getStatus(new PrinterDevice() {
            @Override
            public void readCall(PrintResult result) {
                int code = PrinterManager.getInstance().data2Str(result).getCode();
                // Normal (462100) and 462105 are the states a YX printer can print from.
                if (code == YXPrinterConstant.GET_DEVICES_STATUS.OK || code == YXPrinterConstant.GET_DEVICES_STATUS.NO_POWER) {
                    callback.getSuccess();
                } else {
                    callback.getError(code);
                }
                callback.getComplete();
            }

            @Override
            public void sendStatus(PrintResult result) {
                if (result.getStatus() != 1) {
                    callback.getError(YXPrinterConstant.COMMON_STATUS.UNKNOWN);
                    callback.getComplete();
                }
            }
        });
    }
}
