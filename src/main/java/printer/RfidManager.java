package printer;

import android.content.Context;

/** RFID 数据的转换，由 {@link PrinterManager#convertYXRFID} 完成 */
public class RfidManager {

    public static PrinterManager getInstance(Context context) {
        return PrinterManager.getInstance(context);
    }
}
